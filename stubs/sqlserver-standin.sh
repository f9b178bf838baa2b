#!/usr/bin/env bash
# Stand-in for SQL Server: a throwaway MariaDB server on localhost that answers `select @@version`
# with the version text given as the first argument (plain SQL Server's when there is none).
# Its port is PORT (3307 when unset); it runs in the foreground until stopped.
set -e
data=$(mktemp -d)
mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$data" >/dev/null
exec mariadbd --no-defaults --user="$(id -un)" --datadir="$data" --socket="$data/mariadb.sock" \
	--bind-address=127.0.0.1 --port="${PORT:-3307}" --skip-grant-tables \
	--version="${1:-Microsoft SQL Server 2022 (RTM) - 16.0.1000.6}"
