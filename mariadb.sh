#!/usr/bin/env bash
# Gets MariaDB going for the plug-in: installs Debian's mariadb-server when missing, starts it, and
# creates the database and the account that Main's mysql.yml defaults name (localhost:3306, privatebuildffa, root, 123+).
set -e
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
	service mariadb start >/dev/null
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS privatebuildffa;
ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('123+');
SQL
