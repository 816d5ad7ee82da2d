CREATE TABLE IF NOT EXISTS user (
	userid VARCHAR(50) PRIMARY KEY,
	password VARCHAR(50) NOT NULL,
	name VARCHAR(100),
	usertype VARCHAR(20)
);

-- one row for each status change of a ticket; ticketid is the ticket number they share
CREATE TABLE IF NOT EXISTS ticket (
	id INT AUTO_INCREMENT PRIMARY KEY,
	ticketid INT,
	subject VARCHAR(200),
	category VARCHAR(50),
	priority VARCHAR(20),
	status VARCHAR(20),
	datecreated VARCHAR(30),
	createdby VARCHAR(50),
	description TEXT,
	statusid INT,
	updatedBy VARCHAR(50)
);
