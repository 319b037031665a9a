#!/usr/bin/env bash
# Starts the stub server (stubs/server, the replacement for the app's own API and report endpoint)
# on 127.0.0.1:18808, runs the given command, then stops the server.
set -u
cd "$(dirname "$0")/.."
python3 stubs/server/server.py --port 18808 > "${TMPDIR:-/tmp}/quavovel-stub.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
    python3 -c "import socket; socket.create_connection(('127.0.0.1', 18808), 1)" 2>/dev/null && break
    sleep 0.2
done
"$@"
