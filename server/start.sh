#!/usr/bin/env bash
# Starts what the app talks to, on this machine only: PostgreSQL 15 (with PostGIS), parse-server on
# 127.0.0.1:1337/parse and the SMS gateway stand-in (stubs/sms-gateway.js) on 127.0.0.1:1338.
# Idempotent: what already answers is left alone; nothing is stopped.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
cd "$here"

answers() { curl -s -o /dev/null --max-time 2 "$1"; }

if ! pg_lsclusters -h | grep -qE "^15 +main .*online"; then
	pg_ctlcluster 15 main start
fi
psql_admin() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtA "$@"; }
if [ -z "$(psql_admin -c "SELECT 1 FROM pg_roles WHERE rolname = 'kongchepei'")" ]; then
	psql_admin -c "CREATE ROLE kongchepei LOGIN PASSWORD 'kongchepei'"
fi
if [ -z "$(psql_admin -c "SELECT 1 FROM pg_database WHERE datname = 'kongchepei'")" ]; then
	psql_admin -c "CREATE DATABASE kongchepei OWNER kongchepei"
fi
psql_admin -d kongchepei -c "CREATE EXTENSION IF NOT EXISTS postgis"

if ! answers http://127.0.0.1:1337/parse/health; then
	nohup node node_modules/parse-server/bin/parse-server parse-config.json > parse-server.log 2>&1 &
fi
if ! answers http://127.0.0.1:1338/SmsApi/outbox; then
	nohup node ../stubs/sms-gateway.js > sms-gateway.log 2>&1 &
fi

for _ in $(seq 1 120); do
	if answers http://127.0.0.1:1337/parse/health && answers http://127.0.0.1:1338/SmsApi/outbox; then
		echo "servers up: parse-server on http://127.0.0.1:1337/parse, sms gateway on http://127.0.0.1:1338/"
		exit 0
	fi
	sleep 1
done
echo "servers did not answer in time; see server/parse-server.log and server/sms-gateway.log" >&2
tail -20 parse-server.log >&2 || true
exit 1
