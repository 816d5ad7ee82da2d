package dev.com.web;

import java.util.Arrays;
import java.util.List;

public class Status {
	// in the order a ticket moves through them: the id stored in ticket.statusid rises with it
	private static final List<String> NAMES = Arrays.asList("Open", "In Progress", "Resolved", "Closed");

	public static int getStatusId(String status) {
		return NAMES.indexOf(status) + 1;
	}
}
