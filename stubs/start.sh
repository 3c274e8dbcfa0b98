#!/usr/bin/env bash
# Starts the replacement servers on this machine, all on 127.0.0.1, and installs nothing (needs Debian's
# rabbitmq-server, redis-server and openssl, Java 17 and Maven; .ci/run installs them):
#   Redis 6380 (word pictures), RabbitMQ AMQPS 5671 + management API 15672 (the server's only),
#   stubs/server: HTTPS 443 (REST api.app.example, media upload.app.example, upload token api.media.example)
#   and the tests' control port 8099.
# Writes what the app's JVM needs: stubs/hosts (committed) maps the host names to 127.0.0.1, and
# stubs/tls/out/truststore.p12 trusts the certificate made here (both named in pom.xml's surefire argLine).
# The server's output, SMS codes included, goes to stubs/server/run/server.log. Stop with stubs/stop.sh.
set -euo pipefail
STUBS=$(cd "$(dirname "$0")" && pwd)
alive() { [ -s "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null; }

"$STUBS/tls/gen-cert.sh"
TLS=$STUBS/tls/out

# --- Redis: no persistence, state in stubs/redis/run/ (port 6380: a system Redis may hold 6379)
REDIS_RUN=$STUBS/redis/run; mkdir -p "$REDIS_RUN"
if ! alive "$REDIS_RUN/redis.pid"; then
  setsid redis-server --bind 127.0.0.1 --port 6380 --protected-mode yes --daemonize no \
    --save '' --appendonly no --dir "$REDIS_RUN" --logfile "$REDIS_RUN/redis.log" </dev/null >/dev/null 2>&1 &
  echo $! > "$REDIS_RUN/redis.pid"
  for i in $(seq 1 50); do [ "$(redis-cli -h 127.0.0.1 -p 6380 ping 2>/dev/null)" = PONG ] && break; sleep 0.1; done
  redis-cli -h 127.0.0.1 -p 6380 ping >/dev/null || { echo "redis: did not start, see $REDIS_RUN/redis.log" >&2; exit 1; }
fi
echo "redis: up, pid $(cat "$REDIS_RUN/redis.pid")"

# --- RabbitMQ: a fresh node each start (the server keeps its data in memory, so the broker's users and
# queues start empty with it); the server's broker password is made here
. "$STUBS/rabbitmq/env.sh"
if ! alive "$RABBITMQ_PID_FILE"; then
  rm -rf "$RMQ_RUN/mnesia"; mkdir -p "$RMQ_RUN/log"
  BROKER_PASSWORD=$(openssl rand -hex 16)
  echo "$BROKER_PASSWORD" > "$RMQ_RUN/server.password"; chmod 600 "$RMQ_RUN/server.password"
  cat > "$RMQ_RUN/definitions.json" <<JSON
{ "vhosts": [ { "name": "messenger" } ],
  "users": [ { "name": "server", "password": "$BROKER_PASSWORD", "tags": "administrator" } ],
  "permissions": [ { "user": "server", "vhost": "messenger", "configure": ".*", "write": ".*", "read": ".*" } ] }
JSON
  sed -e "s#__TLS__#$TLS#g" -e "s#__DEFS__#$RMQ_RUN/definitions.json#g" \
    "$RMQ_DIR/rabbitmq.conf.in" > "$RABBITMQ_CONFIG_FILE"
  echo '[rabbitmq_management].' > "$RABBITMQ_ENABLED_PLUGINS_FILE"
  rm -f "$RABBITMQ_PID_FILE"
  # our own epmd in the foreground (so we own its PID); else the node starts an "epmd -daemon" that outlives it
  if ! epmd -names >/dev/null 2>&1; then
    setsid epmd -address 127.0.0.1 > "$RMQ_RUN/log/epmd.log" 2>&1 </dev/null &
    echo $! > "$RMQ_RUN/epmd.pid"
  fi
  setsid /usr/lib/rabbitmq/bin/rabbitmq-server > "$RMQ_RUN/log/server.out" 2>&1 </dev/null &
  echo $! > "$RMQ_RUN/server-sh.pid"
  for i in $(seq 1 150); do [ -s "$RABBITMQ_PID_FILE" ] && break; sleep 0.2; done
  [ -s "$RABBITMQ_PID_FILE" ] || { echo "rabbitmq: no PID file, see $RMQ_RUN/log" >&2; exit 1; }
  "$RMQ_CTL" wait --timeout 120 "$RABBITMQ_PID_FILE" >/dev/null
fi
echo "rabbitmq: up, pid $(cat "$RABBITMQ_PID_FILE"), amqps://127.0.0.1:5671 vhost messenger"

# --- the server (stubs/server, its own Maven build; rebuilt when a source is newer than the jar)
SRV=$STUBS/server; SRV_RUN=$SRV/run; JAR=$SRV/target/stub-server.jar
mkdir -p "$SRV_RUN"
if [ ! -f "$JAR" ] || [ -n "$(find "$SRV/src" "$SRV/pom.xml" -newer "$JAR" 2>/dev/null | head -1)" ]; then
  mvn -B -q -f "$SRV/pom.xml" package > "$SRV_RUN/build.log" 2>&1 || { cat "$SRV_RUN/build.log" >&2; exit 1; }
fi
if ! alive "$SRV_RUN/server.pid"; then
  : > "$SRV_RUN/server.log"
  STUB_DATA=$SRV_RUN STUB_TLS=$TLS STUB_BROKER_PASSWORD=$(cat "$RMQ_RUN/server.password") \
    setsid java -jar "$JAR" >> "$SRV_RUN/server.log" 2>&1 </dev/null &
  echo $! > "$SRV_RUN/server.pid"
  for i in $(seq 1 300); do
    grep -q '^ready' "$SRV_RUN/server.log" && break
    kill -0 "$(cat "$SRV_RUN/server.pid")" 2>/dev/null || break
    sleep 0.1
  done
  grep -q '^ready' "$SRV_RUN/server.log" || { tail -30 "$SRV_RUN/server.log" >&2; exit 1; }
fi
echo "server: up, pid $(cat "$SRV_RUN/server.pid"), log (SMS codes too) $SRV_RUN/server.log"
