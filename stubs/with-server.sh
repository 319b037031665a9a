#!/usr/bin/env bash
# Starts the stub server (stubs/server, the replacement for the app's own API and report endpoint)
# on 127.0.0.1:$STUB_PORT (18808 unless set), runs the given command, then stops the server.
# With another port, give Maven -Dstub.server=http://127.0.0.1:$STUB_PORT too.
set -u
cd "$(dirname "$0")/.."
port=${STUB_PORT:-18808}
python3 stubs/server/server.py --port "$port" > "${TMPDIR:-/tmp}/quavovel-stub-$port.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
    python3 -c "import socket, sys; socket.create_connection(('127.0.0.1', int(sys.argv[1])), 1)" "$port" 2>/dev/null && break
    sleep 0.2
done
"$@"
