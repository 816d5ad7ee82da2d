#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it on localhost, creates the
# helpdesk database and its account and loads the schema. It can be run again.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! dpkg -s mariadb-server >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS helpdesk;
CREATE USER IF NOT EXISTS 'helpdesk'@'localhost' IDENTIFIED BY 'helpdesk';
GRANT ALL ON helpdesk.* TO 'helpdesk'@'localhost';
SQL
mariadb helpdesk < src/main/resources/schema.sql
