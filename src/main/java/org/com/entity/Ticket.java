/*
 * Carries one row of the ticket table between the DAO and its callers. id is the row's own key,
 * while ticketId is shared by every row of the same ticket, since a status change is stored as a
 * further row with the same ticketId. status and statusId hold the same state twice, as a name and
 * as Status.getStatusId of that name, and the tests and example always set both together.
 */
package org.com.entity;

public class Ticket {
	/**
	 * The row's key, read back from MAX(id) in the tests; callers that need an int, such as
	 * getTicketForChangeStatus, cast it down.
	 */
	private long id;
	private int ticketId;
	/**
	 * Position of status in the Status list plus one, so "Resolved" gives 3 and a name not in the
	 * list gives 0.
	 */
	private int statusId;
	private String subject;
	private String category;
	private String priority;
	private String status;
	/**
	 * Kept as text in the form the caller passes, for example yyyy-MM-dd.
	 */
	private String date;
	private String createdBy;
	private String description;
	private String updatedBy;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getTicketId() {
		return ticketId;
	}

	public void setTicketId(int ticketId) {
		this.ticketId = ticketId;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}
}
