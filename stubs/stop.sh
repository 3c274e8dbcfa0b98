#!/usr/bin/env bash
# Stops what stubs/start.sh started, by the PIDs it wrote: the server, RabbitMQ (beam, its shell wrapper,
# our epmd) and Redis.
set -uo pipefail
STUBS=$(cd "$(dirname "$0")" && pwd)
stop_pid() { # <pid file>: SIGTERM, wait up to 30 s, then SIGKILL
  [ -s "$1" ] || return 0
  local p; p=$(cat "$1")
  if kill -0 "$p" 2>/dev/null; then
    kill -TERM "$p"
    for i in $(seq 1 150); do kill -0 "$p" 2>/dev/null || break; sleep 0.2; done
    kill -0 "$p" 2>/dev/null && kill -KILL "$p"
  fi
  rm -f "$1"
}
stop_pid "$STUBS/server/run/server.pid"; echo "server: stopped"
. "$STUBS/rabbitmq/env.sh"
stop_pid "$RABBITMQ_PID_FILE"; stop_pid "$RMQ_RUN/server-sh.pid"; stop_pid "$RMQ_RUN/epmd.pid"; echo "rabbitmq: stopped"
stop_pid "$STUBS/redis/run/redis.pid"; echo "redis: stopped"
