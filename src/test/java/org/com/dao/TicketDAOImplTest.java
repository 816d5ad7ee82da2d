/*
 * Runs TicketDAOImpl against the live database and builds its rows with create. It checks them
 * through the DAO's readers and through Db. setJndiLookup is called again right before
 * createTicket, deleteTicket, updateTicket, findByPK and getAll, while the other readers are
 * called without it. Some tests compare the server's connection count before and after a call, so
 * that a call which leaves its connection open fails the test.
 */
package org.com.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.com.web.Status;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.com.entity.Ticket;
import org.com.entity.User;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Each test makes its own tickets, numbered from 9000; the rows left from an earlier run are cleared first.
class TicketDAOImplTest {
	private TicketDAOImpl dao;

	@BeforeEach
	void lookUp() throws Exception {
		// Runs before every test and touches only ticketid 9000 and up, so tickets with lower
		// numbers, such as the example's 101, survive.
		Db.update("DELETE FROM ticket WHERE ticketid >= 9000");
		dao = new TicketDAOImpl();
	}

	/**
	 * Sets status and statusId from the one name so that they agree; an unknown name would give
	 * statusId 0.
	 */
	private Ticket ticket(int ticketId, String createdBy, String status) {
		Ticket ticket = new Ticket();
		ticket.setTicketId(ticketId);
		ticket.setSubject("Subject " + ticketId);
		ticket.setCategory("Network");
		ticket.setPriority("Low");
		ticket.setStatus(status);
		ticket.setStatusId(Status.getStatusId(status));
		ticket.setDate("2026-12-17");
		ticket.setCreatedBy(createdBy);
		ticket.setDescription("Description " + ticketId);
		return ticket;
	}

	// creates a row for the ticket and returns the row's id
	private int create(int ticketId, String createdBy, String status) throws Exception {
		// Done before every createTicket, which the tests never call on a DAO without a fresh
		// lookup.
		dao.setJndiLookup();
		// createTicket returns the affected row count, so 1 means exactly one row was inserted.
		assertEquals(1, dao.createTicket(ticket(ticketId, createdBy, status)));
		// When earlier rows share the ticketid, MAX(id) picks the row just made, which relies on
		// later rows getting larger ids.
		return Db.queryInt("SELECT MAX(id) FROM ticket WHERE ticketid = ?", ticketId);
	}

	/**
	 * Returns the first row with that ticketId, or null, which the tests use to assert absence.
	 */
	private static Ticket find(List<Ticket> list, int ticketId) {
		for (Ticket ticket : list) {
			if (ticket.getTicketId() == ticketId) {
				return ticket;
			}
		}
		return null;
	}

	// the connections open on the server for the DAOs' account; a call that leaks one raises it
	private static int connections() throws Exception {
		// Compared before and after a DAO call; equal counts mean the call closed what it opened.
		return Db.queryInt("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = 'helpdesk'");
	}

	@Test
	void createsTicket() throws Exception {
		int open = connections();
		create(9001, "carla", "Open");
		assertEquals(open, connections());
		ArrayList<Ticket> rows = dao.getTicketByTicketID(9001);
		assertEquals(1, rows.size());
		assertEquals("Subject 9001", rows.get(0).getSubject());
		assertEquals("Open", rows.get(0).getStatus());
		assertEquals("carla", rows.get(0).getCreatedBy());
	}

	@Test
	void deletesAllRowsOfTicketOnly() throws Exception {
		create(9002, "carla", "Open");
		create(9002, "carla", "In Progress");
		create(9003, "carla", "Open");
		// Taken after the creates, so only deleteTicket's own connection use is measured.
		int open = connections();
		dao.setJndiLookup();
		// Ticket 9002 has two rows, and both must go, while 9003 must stay.
		dao.deleteTicket(9002);
		assertEquals(open, connections());
		assertTrue(dao.getTicketByTicketID(9002).isEmpty());
		assertEquals(1, dao.getTicketByTicketID(9003).size());
	}

	@Test
	void readsOneRowById() throws Exception {
		int id = create(9004, "carla", "Open");
		// Takes the row id, not the ticketId, and still returns a list, here of one row.
		ArrayList<Ticket> list = dao.getTicketByID(id);
		assertEquals(1, list.size());
		assertEquals(9004, list.get(0).getTicketId());
		assertEquals("Low", list.get(0).getPriority());
		assertEquals("Network", list.get(0).getCategory());
		assertEquals("Description 9004", list.get(0).getDescription());
	}

	@Test
	void listsAllTickets() throws Exception {
		int id = create(9005, "carla", "In Progress");
		Ticket ticket = find(dao.getAllTickets(), 9005);
		assertEquals(id, ticket.getId());
		assertEquals(Status.getStatusId("In Progress"), ticket.getStatusId());
		assertEquals("2026-12-17", ticket.getDate());

		dao.setJndiLookup();
		// getAll hands back an open ResultSet, so the caller closes its connection afterwards
		// through getStatement().getConnection().
		ResultSet rows = dao.getAll();
		int found = 0;
		while (rows.next()) {
			// Counts every match instead of stopping at the first, so a duplicated row would fail
			// the check.
			found += rows.getInt("ticketid") == 9005 ? 1 : 0;
		}
		assertEquals(1, found);
		rows.getStatement().getConnection().close();
	}

	@Test
	void readsStatusOfRow() throws Exception {
		int id = create(9006, "carla", "Resolved");
		assertEquals("Resolved", dao.getTicketStatusById(id));
	}

	@Test
	void listsOwnTicketsForCreatorAndAllForResolverAtLatestState() throws Exception {
		create(9007, "carla", "Open");
		create(9008, "dave", "Open");
		// Ticket 9008 now has an Open row and a newer Resolved row; the resolver's list must show
		// only the newer one, with id latest and statusId 3.
		int latest = create(9008, "dave", "Resolved");

		ArrayList<Ticket> carlas = dao.getTickets("carla", User.Creator);
		assertTrue(find(carlas, 9007) != null);
		assertTrue(find(carlas, 9008) == null);

		// A resolver sees the tickets of all creators whatever name is passed, while a creator
		// sees only their own.
		ArrayList<Ticket> all = dao.getTickets("rick", User.Resolver);
		assertTrue(find(all, 9007) != null);
		Ticket ticket = find(all, 9008);
		assertEquals(latest, ticket.getId());
		assertEquals(Status.getStatusId("Resolved"), ticket.getStatusId());
	}

	@Test
	void preparesStatusChangeFromRow() throws Exception {
		int id = create(9009, "carla", "Open");
		Ticket change = dao.getTicketForChangeStatus(id, "In Progress").get(0);
		assertEquals(9009, change.getTicketId());
		assertEquals("Subject 9009", change.getSubject());
		assertEquals("carla", change.getCreatedBy());
		assertEquals("In Progress", change.getStatus());
		// "In Progress" is 2 against 1 for "Open".
		assertTrue(change.getStatusId() > Status.getStatusId("Open"));
		// An unknown name gives indexOf −1 plus one, which is 0.
		assertEquals(0, dao.getTicketForChangeStatus(id, "No such status").get(0).getStatusId());
	}

	@Test
	void listsHistoryOfOneTicket() throws Exception {
		int id = create(9010, "carla", "Open");
		dao.setJndiLookup();
		dao.createTicket(dao.getTicketForChangeStatus(id, "Closed").get(0));
		create(9011, "carla", "Open");
		// Rows come back oldest first, and the row of 9011 must not appear in the history of 9010.
		ArrayList<Ticket> history = dao.getTicketByTicketID(9010);
		assertEquals(2, history.size());
		assertEquals("Open", history.get(0).getStatus());
		assertEquals("Closed", history.get(1).getStatus());
	}

	@Test
	void updatesGivenFieldsOfThatTicketOnly() throws Exception {
		create(9012, "carla", "Open");
		create(9012, "carla", "In Progress");
		create(9013, "carla", "Open");
		// Only the subject and priority are given, so category stays null here and is expected to
		// keep its stored value.
		Ticket change = new Ticket();
		change.setTicketId(9012);
		change.setSubject("New subject");
		change.setPriority("High");
		int open = connections();
		dao.setJndiLookup();
		dao.updateTicket(change);
		assertEquals(open, connections());

		ArrayList<Ticket> rows = dao.getTicketByTicketID(9012);
		for (Ticket row : rows) {
			assertEquals("New subject", row.getSubject());
			assertEquals("High", row.getPriority());
			assertEquals("Network", row.getCategory());
		}
		// The update must not touch the status of either row of 9012.
		assertEquals("In Progress", rows.get(1).getStatus());
		Ticket other = dao.getTicketByTicketID(9013).get(0);
		assertEquals("Subject 9013", other.getSubject());
		assertEquals("Low", other.getPriority());
	}

	@Test
	void findsRowByPrimaryKey() throws Exception {
		int id = create(9014, "carla", "Resolved");
		int open = connections();
		dao.setJndiLookup();
		Ticket ticket = dao.findByPK(id);
		assertEquals(open, connections());
		assertEquals(id, ticket.getId());
		assertEquals(9014, ticket.getTicketId());
		assertEquals("Subject 9014", ticket.getSubject());
		assertEquals("Resolved", ticket.getStatus());
		assertEquals(Status.getStatusId("Resolved"), ticket.getStatusId());
		assertEquals("carla", ticket.getCreatedBy());
		dao.setJndiLookup();
		// Expects null when no row has the id asked for, here id + 1.
		assertNull(dao.findByPK(id + 1));
	}
}
