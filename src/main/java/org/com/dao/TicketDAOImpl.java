/*
 * Reads and writes rows of the ticket table through a DataSource found by JNDI. Two connection
 * styles coexist here. createTicket, updateTicket, deleteTicket, findByPK and getAll use the con
 * and st fields, which setJndiLookup must fill beforehand, while the other methods open and close
 * their own connection. The first four of those close the shared connection when done, so
 * setJndiLookup has to run again before the next field-based call. A ticket number (ticketid) can
 * span several rows, each with its own row id (id), and the listing methods either group those
 * rows or return them all.
 */
package org.com.dao;

import dev.com.web.Status;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.com.entity.Ticket;
import org.com.entity.User;

public class TicketDAOImpl implements TicketDAO {
	/**
	 * Shared connection opened by setJndiLookup and closed by the field-based methods once they
	 * finish.
	 */
	private Connection con;
	
	/**
	 * Statement created on con; it cannot be used once con is closed, so it is refreshed together
	 * with con.
	 */
	private Statement st;
	
	/**
	 * Looks up the DataSource, opens a new connection and statement, stores them in the fields,
	 * overwriting what they held, and returns the statement.
	 */
	public Statement setJndiLookup() throws NamingException, SQLException {
		InitialContext ctx = new InitialContext();
		DataSource ds = (DataSource)ctx.lookup("java:/MySQLDB");
		con = ds.getConnection();
		st = con.createStatement();
		return st;
	}

	/**
	 * Inserts one row with nine columns (id is not supplied) and returns the row count reported by
	 * executeUpdate.
	 */
	public int createTicket(Ticket ticket) throws SQLException {
		String sql = "insert into ticket (ticketid, subject, category, priority, status, datecreated," +
		" createdby, description, statusid) values(?, ?, ?, ?, ?, ?, ?, ?, ?)";
		PreparedStatement ps = con.prepareStatement(sql);
		// values are bound as text, as the columns were previously filled with quoted literals
		ps.setString(1, String.valueOf(ticket.getTicketId()));
		// String.valueOf turns a null field into the text null, so a missing subject or other
		// string field is stored as that word rather than as SQL NULL.
		ps.setString(2, String.valueOf(ticket.getSubject()));
		ps.setString(3, String.valueOf(ticket.getCategory()));
		ps.setString(4, String.valueOf(ticket.getPriority()));
		ps.setString(5, String.valueOf(ticket.getStatus()));
		ps.setString(6, String.valueOf(ticket.getDate()));
		ps.setString(7, String.valueOf(ticket.getCreatedBy()));
		ps.setString(8, String.valueOf(ticket.getDescription()));
		ps.setString(9, String.valueOf(ticket.getStatusId()));
		try {
			return ps.executeUpdate();
		} finally {
			con.close();
		}
	}

	/**
	 * Writes only the fields that are set: each non-null string and each non-zero int adds a
	 * column=? pair, and its value is collected in the same order. Rows are matched on ticketid,
	 * so every row sharing that ticket number is changed. Example: ticketid 7, subject x, statusid
	 * 3 and the rest unset give update ticket set ticketid=?, subject=?, statusid=? where ticketid
	 * = ?, bound to 7, x, 3 and then 7. Returns the same ticket object it was given.
	 */
	public Ticket updateTicket(Ticket ticket) throws SQLException {
		String sql = "update ticket";
		String value = null;
		ArrayList<String> values = new ArrayList<String>();
		int ticketid = ticket.getTicketId();
		if(ticketid != 0) {
			// The first column appended brings the set keyword and each later one a comma;
			// values.isEmpty tells which case applies.
			sql += (values.isEmpty() ? " set " : ", ") + "ticketid=?";
			value = String.valueOf(ticket.getTicketId());
			values.add(value);
		}
		String subject = ticket.getSubject();
		if(subject != null) {
			sql += (values.isEmpty() ? " set " : ", ") + "subject=?";
			value = ticket.getSubject();
			values.add(value);
		}
		String category = ticket.getCategory();
		if(category != null) {
			sql += (values.isEmpty() ? " set " : ", ") + "category=?";
			value = ticket.getCategory();
			values.add(value);
		}
		String priority = ticket.getPriority();
		if(priority != null) {
			sql += (values.isEmpty() ? " set " : ", ") + "priority=?";
			value = ticket.getPriority();
			values.add(value);
		}
		String status = ticket.getStatus();
		if(status != null) {
			sql += (values.isEmpty() ? " set " : ", ") + "status=?";
			value = ticket.getStatus();
			values.add(value);
		}
		String datecreated = ticket.getDate();
		if(datecreated != null) {
			sql += (values.isEmpty() ? " set " : ", ") + "datecreated=?";
			value = ticket.getDate();
			values.add(value);
		}
		String createdby = ticket.getCreatedBy();
		if(createdby != null) {
			sql += (values.isEmpty() ? " set " : ", ") + "createdby=?";
			value = ticket.getCreatedBy();
			values.add(value);
		}
		String description = ticket.getDescription();
		if(description != null) {
			sql += (values.isEmpty() ? " set " : ", ") + "description=?";
			value = ticket.getDescription();
			values.add(value);
		}
		int statusid = ticket.getStatusId();
		if(statusid != 0) {
			sql += (values.isEmpty() ? " set " : ", ") + "statusid=?";
			value = String.valueOf(ticket.getStatusId());
			values.add(value);
		}
		sql += " where ticketid = ?";
		PreparedStatement ps = con.prepareStatement(sql);
		// Placeholders are numbered from 1 in the order values was filled, so the where value
		// always takes position size+1.
		for(int i = 0; i < values.size(); i++) {
			ps.setString(i + 1, values.get(i));
		}
		ps.setInt(values.size() + 1, ticketid);
		try {
			ps.executeUpdate();
		} finally {
			con.close();
		}
		return ticket;
	}

	/**
	 * Deletes every row with this ticket number, not a single row, using the shared statement and
	 * then closing the shared connection.
	 */
	public void deleteTicket(int ticketid) throws SQLException {
		String sql = "delete from ticket where ticketid = "+ticketid;
		try {
			st.execute(sql);
		} finally {
			con.close();
		}
	}

	/**
	 * Matches on the row id column, not ticketid. The result is null when no row matches; if
	 * several match, the loop keeps the last.
	 */
	public Ticket findByPK(int ticketPk) throws SQLException {
		Ticket ticket = null;
		String sql = "select * from ticket where id = "+ticketPk;
		try {
			ResultSet rs = st.executeQuery(sql);
			while(rs.next()) {
				ticket = new Ticket();
				ticket.setId(rs.getLong("id"));
				ticket.setTicketId(rs.getInt("ticketid"));
				ticket.setSubject(rs.getString("subject"));
				ticket.setCategory(rs.getString("category"));
				ticket.setPriority(rs.getString("priority"));
				ticket.setStatus(rs.getString("status"));
				ticket.setDate(rs.getString("datecreated"));
				ticket.setCreatedBy(rs.getString("createdby"));
				ticket.setDescription(rs.getString("description"));
				ticket.setStatusId(rs.getInt("statusid"));
				ticket.setUpdatedBy(rs.getString("updatedBy"));
			}
		} finally {
			con.close();
		}
		return ticket;
	}

	/**
	 * Returns the live result set from the shared statement and closes nothing, so the rows can be
	 * read only while con stays open.
	 */
	public ResultSet getAll() throws SQLException {
		String sql = "select t.* from ticket t";
		return st.executeQuery(sql);
	}
	
	/**
	 * Opens its own connection and returns every row ordered by ticket number, one Ticket per row,
	 * without description or updatedBy.
	 */
	public ArrayList<Ticket> getAllTickets() throws SQLException {
		ArrayList<Ticket> list = new ArrayList<Ticket>();
		Connection con = null;
		try {
			InitialContext ctx = new InitialContext();
			DataSource ds = (DataSource)ctx.lookup("java:/MySQLDB");
			con = ds.getConnection();
			Statement st = con.createStatement();
			ResultSet rs = st.executeQuery("select * from ticket ORDER BY ticketid");
			while(rs.next()) {
				Ticket e = new Ticket();
				e.setId(rs.getLong("id"));
				// ticketid and statusid are read as text and parsed, so a null or non-numeric
				// value throws NumberFormatException.
				e.setTicketId(Integer.parseInt(rs.getString("ticketid")));
				e.setSubject(rs.getString("subject"));
				e.setStatus(rs.getString("status"));
				e.setCategory(rs.getString("category"));
				e.setStatusId(Integer.parseInt(rs.getString("statusid")));
				e.setPriority(rs.getString("priority"));
				e.setCreatedBy(rs.getString("createdby"));
				e.setDate(rs.getString("datecreated"));
				list.add(e);
			}
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if(con != null) {
				con.close();
			}
		}
		return list;
	}

	/**
	 * Returns the status of the row with this row id, or null when none matches. The lookup sits
	 * outside the try, so a NamingException reaches the caller.
	 */
	public String getTicketStatusById(int id) throws NamingException, SQLException {
		String status = null;
		InitialContext ctx = new InitialContext();
		DataSource ds = (DataSource)ctx.lookup("java:/MySQLDB");
		Connection con = ds.getConnection();
		try {
			Statement st = con.createStatement();
			ResultSet rs = st.executeQuery("select status from ticket where id='"+id+"'");
			while(rs.next()) {
				status = rs.getString("status");
			}
		} finally {
			con.close();
		}
		return status;
	}

	/**
	 * Lists one entry per ticket number for the given role. A Creator sees only tickets whose
	 * createdby equals loginName, and a Resolver sees all. Grouping by ticketid yields the highest
	 * row id and status id per ticket, which are read back under the column labels MAX(id) and
	 * MAX(statusid).
	 */
	public ArrayList<Ticket> getTickets(String loginName, String userType) throws SQLException {
		DataSource ds = null;
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		ArrayList<Ticket> list = new ArrayList<Ticket>();
		try {
			InitialContext ctx = new InitialContext();
			ds = (DataSource)ctx.lookup("java:/MySQLDB");
			con = ds.getConnection();
			st = con.createStatement();
			if(userType.equals(User.Creator)) {
				// The login name is bound as a parameter; the Resolver branch has no parameter and
				// runs on the plain statement.
				PreparedStatement ps = con.prepareStatement("SELECT DISTINCT(ticketid), MAX(id), MAX(statusid), status, priority, subject, category, createdby, updatedBy " +
						"FROM ticket where createdby = ? GROUP BY ticketid");
				ps.setString(1, loginName);
				rs = ps.executeQuery();
			}
			else if(userType.equals(User.Resolver)) {
				rs = st.executeQuery("SELECT DISTINCT(ticketid), MAX(id), MAX(statusid), status, priority, subject, category, createdby, updatedBy " +
						"FROM ticket GROUP BY ticketid");
			}
			while(rs.next()) {
				Ticket ticket = new Ticket();
				ticket.setId(rs.getLong("MAX(id)"));
				ticket.setTicketId(rs.getInt("ticketid"));
				ticket.setSubject(rs.getString("subject"));
				ticket.setStatusId(rs.getInt("MAX(statusid)"));
				ticket.setCategory(rs.getString("category"));
				ticket.setCreatedBy(rs.getString("createdby"));
				ticket.setUpdatedBy(rs.getString("updatedBy"));
				list.add(ticket);
			}
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if(con != null) {
				con.close();
			}
		}
		return list;
	}

	/**
	 * Builds, without writing anything, a copy of the row with this row id that carries newStatus
	 * and the id that Status.getStatusId gives for it. The list holds that one copy, or is empty
	 * when no row matches. The id column is not copied.
	 */
	public ArrayList<Ticket> getTicketForChangeStatus(int id, String newStatus) throws SQLException {
		int statusId = Status.getStatusId(newStatus);
		Connection con = null;
		Statement st = null;
		ArrayList<Ticket> list = new ArrayList<Ticket>();
		try {
			InitialContext ctx = new InitialContext();
			DataSource ds = (DataSource)ctx.lookup("java:/MySQLDB");
			con = ds.getConnection();
			st = con.createStatement();
			ResultSet rs = st.executeQuery("select * from ticket where id='"+id+"'");
			if(rs.next()) {
				Ticket e = new Ticket();
				e.setTicketId(Integer.parseInt(rs.getString("ticketid")));
				e.setSubject(rs.getString("subject"));
				e.setCategory(rs.getString("category"));
				e.setPriority(rs.getString("priority"));
				e.setStatus(newStatus);
				e.setDate(rs.getString("datecreated"));
				e.setCreatedBy(rs.getString("createdby"));
				e.setDescription(rs.getString("description"));
				e.setStatusId(statusId);
				list.add(e);
			}
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if(con != null) {
				con.close();
			}
		}
		return list;
	}

	/**
	 * Returns every row of one ticket number, one Ticket per row, so a ticket with several rows
	 * yields several entries; id, description and date are not copied.
	 */
	public ArrayList<Ticket> getTicketByTicketID(int ticketid)
			throws SQLException {
		DataSource ds = null;
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		ArrayList<Ticket> list = new ArrayList<Ticket>();
		try {
			InitialContext ctx = new InitialContext();
			ds = (DataSource)ctx.lookup("java:/MySQLDB");
			con = ds.getConnection();
			st = con.createStatement();
			rs = st.executeQuery("select * from ticket where ticketid='"+ticketid+"'");
			while(rs.next()) {
				Ticket ticket = new Ticket();
				ticket.setTicketId(rs.getInt("ticketid"));
				ticket.setSubject(rs.getString("subject"));
				ticket.setStatus(rs.getString("status"));
				ticket.setPriority(rs.getString("priority"));
				ticket.setCategory(rs.getString("category"));
				ticket.setCreatedBy(rs.getString("createdby"));
				ticket.setUpdatedBy(rs.getString("updatedBy"));
				list.add(ticket);
			}
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if(con != null) {
				con.close();
			}
		}
		return list;
	}

	/**
	 * Returns at most one Ticket, for the row with this row id, holding only ticket number,
	 * priority, subject, category and description.
	 */
	public ArrayList<Ticket> getTicketByID(int id) throws SQLException {
		DataSource ds = null;
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		ArrayList<Ticket> list = new ArrayList<Ticket>();
		try {
			InitialContext ctx = new InitialContext();
			ds = (DataSource)ctx.lookup("java:/MySQLDB");
			con = ds.getConnection();
			st = con.createStatement();
			rs = st.executeQuery("select * from ticket where id='"+id+"'");
			if(rs.next()) {
				Ticket ticket = new Ticket();
				ticket.setTicketId(Integer.parseInt(rs.getString("ticketid")));
				ticket.setPriority(rs.getString("priority"));
				ticket.setSubject(rs.getString("subject"));
				ticket.setCategory(rs.getString("category"));
				ticket.setDescription(rs.getString("description"));
				list.add(ticket);
			}
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if(con != null) {
				con.close();
			}
		}
		return list;
	}
}
