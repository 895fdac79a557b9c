#!/usr/bin/env bash
# Starts, stops and fills the XMPP server (Debian's prosody) from this folder's config, as an ordinary
# process on 127.0.0.1:5222. Idempotent; data, log and pid live in $PROSODY_DATA.
#   run.sh start | stop | status | register USER PASSWORD | new USER PASSWORD
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
export PROSODY_DATA="${PROSODY_DATA:-/tmp/commonapp-prosody}"
cfg="$here/prosody.cfg.lua"
pidfile="$PROSODY_DATA/prosody.pid"
domain=localhost

running() {
    [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null
}

listening() {
    (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null
}

case "${1:-}" in
start)
    if running; then
        exit 0
    fi
    if listening; then
        echo "prosody: 127.0.0.1:5222 is taken by a server this script did not start" >&2
        exit 1
    fi
    mkdir -p "$PROSODY_DATA/certs"
    nohup prosody --config "$cfg" -F >>"$PROSODY_DATA/prosody.out" 2>&1 </dev/null &
    echo $! >"$pidfile"
    for _ in $(seq 100); do
        if listening; then
            exit 0
        fi
        if ! running; then
            break
        fi
        sleep 0.1
    done
    echo "prosody did not start; see $PROSODY_DATA/prosody.out and prosody.log" >&2
    exit 1
    ;;
stop)
    if running; then
        pid="$(cat "$pidfile")"
        kill "$pid"
        for _ in $(seq 50); do
            kill -0 "$pid" 2>/dev/null || break
            sleep 0.1
        done
    fi
    rm -f "$pidfile"
    ;;
status)
    running && listening
    ;;
register)
    # Creates the account USER@localhost, or sets its password when it exists.
    [ $# -eq 3 ] || { echo "usage: $0 register USER PASSWORD" >&2; exit 2; }
    mkdir -p "$PROSODY_DATA"
    prosodyctl --config "$cfg" register "$2" "$domain" "$3"
    ;;
new)
    # The same, after dropping the account and all it kept (offline messages, roster) if it exists.
    [ $# -eq 3 ] || { echo "usage: $0 new USER PASSWORD" >&2; exit 2; }
    mkdir -p "$PROSODY_DATA"
    prosodyctl --config "$cfg" unregister "$2" "$domain" >/dev/null 2>&1 || true
    prosodyctl --config "$cfg" register "$2" "$domain" "$3"
    ;;
*)
    echo "usage: $0 start|stop|status|register USER PASSWORD|new USER PASSWORD" >&2
    exit 2
    ;;
esac
