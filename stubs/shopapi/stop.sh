#!/bin/bash
# Stops the stand-in shop API started by start.sh and waits until it has gone.
cd "$(dirname "$0")" || exit 1
[ -f run/server.pid ] || exit 0
pid=$(cat run/server.pid)
kill "$pid" 2>/dev/null
for i in $(seq 50); do
	kill -0 "$pid" 2>/dev/null || break
	sleep 0.2
done
rm -f run/server.pid
