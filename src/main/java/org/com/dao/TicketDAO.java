/*
 * Declares the ticket data-access contract: inserting, updating and deleting ticket rows, looking
 * them up by row id or by ticket number, and listing them for a user's role. Every method can
 * raise SQLException, and the status lookup can also raise NamingException from its DataSource
 * lookup.
 */
package org.com.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.naming.NamingException;

import org.com.entity.Ticket;

public interface TicketDAO {
	public int createTicket(Ticket ticket) throws SQLException;
	
	public Ticket updateTicket(Ticket ticket) throws SQLException;
	
	public void deleteTicket(int ticketid) throws SQLException;
	
	public Ticket findByPK(int ticketPk) throws SQLException;
	
	public ResultSet getAll() throws SQLException;
	
	public ArrayList<Ticket> getAllTickets() throws SQLException;
	
	public String getTicketStatusById(int id) throws NamingException, SQLException;
	public ArrayList<Ticket> getTickets(String loginName, String userType) throws SQLException;
	public ArrayList<Ticket> getTicketForChangeStatus(int id, String newStatus) throws SQLException;
	public ArrayList<Ticket> getTicketByTicketID(int ticketid) throws SQLException;
	public ArrayList<Ticket> getTicketByID(int id) throws SQLException;
}
