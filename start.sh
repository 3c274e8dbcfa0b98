#!/usr/bin/env bash
# Starts the program: the servers of stubs/ (unless they already listen), then App and its launcher activity
# under Robolectric (src/test/java/com/nortetra/api/StartApp.java, which surefire's default run leaves out).
# Prints the texts of the screen and, on x86, writes it to target/start.png.
#   bash start.sh           first start: the welcome screen
#   bash start.sh --login   signs up a new account first (SMS code read from the server's log), so the start
#                           goes on to MainActivity and its chat list
set -euo pipefail
cd "$(dirname "$0")"
if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then bash stubs/start.sh; fi
LOGIN=false; [ "${1:-}" = --login ] && LOGIN=true
case "$(uname -m)" in x86_64|amd64) RUN=start ;; *) RUN=startTexts ;; esac
mvn -B -q test -Dtest="StartApp#$RUN" -Dstart.login=$LOGIN -Dsurefire.failIfNoSpecifiedTests=false
