/*
 * Runs the ticket flow once against the live data source: a login check, then ticket 101 is
 * cleared and made again, listed for a creator and for a resolver, and given a status-change row
 * whose history is printed. setJndiLookup is called again before each deleteTicket and
 * createTicket, as in the tests.
 */
package org.com.example;

import dev.com.web.Status;

import java.util.ArrayList;

import org.com.dao.TicketDAOImpl;
import org.com.dao.UserDAOImpl;
import org.com.entity.Ticket;
import org.com.entity.User;

// Calls the DAOs as the web layer would, on the users alice (a creator) and bob (a resolver)
// that the README's command adds; ticket 101 is made anew on each run.
public class Example {
	public static void main(String[] args) throws Exception {
		UserDAOImpl users = new UserDAOImpl();
		users.setJndiLookup();
		System.out.println("login alice/secret: " + users.isValidLogin("alice", "secret"));

		TicketDAOImpl tickets = new TicketDAOImpl();
		tickets.setJndiLookup();
		// Each run adds rows to ticket 101, so they are deleted first to start from one row.
		tickets.deleteTicket(101);
		Ticket ticket = new Ticket();
		ticket.setTicketId(101);
		ticket.setSubject("Printer jams");
		ticket.setCategory("Hardware");
		ticket.setPriority("High");
		ticket.setStatus("Open");
		ticket.setStatusId(Status.getStatusId("Open"));
		ticket.setDate("2026-12-17");
		ticket.setCreatedBy("alice");
		ticket.setDescription("Jams on every second page");
		tickets.setJndiLookup();
		System.out.println("created rows: " + tickets.createTicket(ticket));

		ArrayList<Ticket> own = tickets.getTickets("alice", User.Creator);
		print("alice's tickets", own);
		print("bob's tickets", tickets.getTickets("bob", User.Resolver));

		// The cast narrows the long row id to the int that getTicketForChangeStatus takes.
		Ticket change = tickets.getTicketForChangeStatus((int) own.get(0).getId(), "In Progress").get(0);
		tickets.setJndiLookup();
		System.out.println("status change rows: " + tickets.createTicket(change));
		// The history should show two rows, the Open one and then the In Progress one.
		print("history of ticket " + change.getTicketId(), tickets.getTicketByTicketID(change.getTicketId()));
	}

	private static void print(String title, ArrayList<Ticket> list) {
		System.out.println(title + ":");
		for (Ticket t : list) {
			// One line per row, showing both the shared ticket number and the row's own id.
			System.out.println("  #" + t.getTicketId() + " row " + t.getId() + " statusid " + t.getStatusId()
					+ " " + t.getStatus() + ": " + t.getSubject() + " (" + t.getCreatedBy() + ")");
		}
	}
}
