#!/usr/bin/env bash
# start.sh: starts the stand-in for the fund's servers (the real servers can't be had).
#
# Usage, from the project root: bash stubs/server/start.sh OUT      (e.g. target/server)
#
# - installs mariadb-server with apt-get when it is missing, starts MariaDB when it is not running;
# - (re)creates the database whgjj and its user whgjj/whgjj from schema.sql + seed.sql;
# - makes in OUT, when missing: keystore.p12 (key for every host the app names, password changeit),
#   trust.jks (that certificate, password changeit) and hosts (every host -> 127.0.0.1, the format
#   of -Djdk.net.hosts.file);
# - builds the server (Maven), stops the instance named by OUT/server.pid, starts the new one in the
#   background (log in OUT/server.log) and waits until 127.0.0.1:443 answers.
# Point a JVM at it with: -Djdk.net.hosts.file=OUT/hosts -Djavax.net.ssl.trustStore=OUT/trust.jks
#   -Djavax.net.ssl.trustStorePassword=changeit
set -euo pipefail

if [ $# -ne 1 ]; then
  echo "usage: $0 OUT-DIRECTORY" >&2
  exit 2
fi
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
mkdir -p "$1"
OUT="$(cd "$1" && pwd)"

HOSTS=(www.fundcenter.example fund-portal.example www.fundportal.example www.fund-center.example
       www.whzfgjj.com.cn app-server.example www.housingfund.example www.portal.example
       www.news-portal.example)
PASS=changeit
DB=whgjj
DB_USER=whgjj
DB_PASS=whgjj

log() { echo "[fund-server] $*"; }

# ---- MariaDB
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1 \
   && [ ! -x /usr/sbin/mariadbd ] && [ ! -x /usr/sbin/mysqld ]; then
  log "installing mariadb-server"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update
  apt-get install -y mariadb-server
fi
if command -v mariadb >/dev/null 2>&1; then SQL=mariadb; else SQL=mysql; fi
if command -v mariadb-admin >/dev/null 2>&1; then ADMIN=mariadb-admin; else ADMIN=mysqladmin; fi

if ! "$ADMIN" ping >/dev/null 2>&1; then
  log "starting MariaDB"
  if [ -x /etc/init.d/mariadb ]; then
    /etc/init.d/mariadb start >/dev/null
  else
    service mariadb start >/dev/null
  fi
  for _ in $(seq 1 60); do
    "$ADMIN" ping >/dev/null 2>&1 && break
    sleep 1
  done
  "$ADMIN" ping >/dev/null 2>&1 || { echo "MariaDB did not start" >&2; exit 1; }
fi

# ---- stop a previous instance (before the database it uses is dropped)
PIDFILE="$OUT/server.pid"
if [ -f "$PIDFILE" ]; then
  OLD="$(cat "$PIDFILE")"
  if [ -n "$OLD" ] && kill -0 "$OLD" 2>/dev/null && grep -q fundserver.Server "/proc/$OLD/cmdline" 2>/dev/null; then
    log "stopping previous instance $OLD"
    kill "$OLD"
    for _ in $(seq 1 20); do
      kill -0 "$OLD" 2>/dev/null || break
      sleep 0.5
    done
    kill -9 "$OLD" 2>/dev/null || true
  fi
  rm -f "$PIDFILE"
fi

# ---- database, fresh at each start
log "loading schema and seed"
"$SQL" < "$HERE/schema.sql"
"$SQL" < "$HERE/seed.sql"
"$SQL" <<SQL
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
GRANT ALL PRIVILEGES ON $DB.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON $DB.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

# ---- key, trust store, hosts file
KEYSTORE="$OUT/keystore.p12"
if [ ! -f "$KEYSTORE" ] || [ ! -f "$OUT/trust.jks" ]; then
  log "making the key and the trust store"
  rm -f "$KEYSTORE" "$OUT/trust.jks" "$OUT/server.crt"
  SAN="dns:localhost,ip:127.0.0.1"
  for h in "${HOSTS[@]}"; do SAN="$SAN,dns:$h"; done
  keytool -genkeypair -alias fund-server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=fund server stand-in" -ext "SAN=$SAN" \
    -keystore "$KEYSTORE" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" >/dev/null
  keytool -exportcert -alias fund-server -keystore "$KEYSTORE" -storetype PKCS12 -storepass "$PASS" \
    -rfc -file "$OUT/server.crt" >/dev/null
  keytool -importcert -noprompt -alias fund-server -file "$OUT/server.crt" \
    -keystore "$OUT/trust.jks" -storetype JKS -storepass "$PASS" >/dev/null
fi
if [ ! -f "$OUT/hosts" ]; then
  echo "127.0.0.1 ${HOSTS[*]}" > "$OUT/hosts"
fi

# ---- build
log "building"
mvn -q -B -Dstyle.color=never -f "$HERE/pom.xml" package -DskipTests

# ---- start
log "starting on 127.0.0.1:443"
setsid nohup java -Djava.awt.headless=true \
  -Dserver.keystore="$KEYSTORE" -Dserver.keystorePassword="$PASS" \
  -Ddb.url="jdbc:mariadb://127.0.0.1:3306/$DB" -Ddb.user="$DB_USER" -Ddb.password="$DB_PASS" \
  -cp "$HERE/target/fund-server.jar:$HERE/target/lib/*" fundserver.Server \
  < /dev/null > "$OUT/server.log" 2>&1 &
PID=$!
echo "$PID" > "$PIDFILE"

for _ in $(seq 1 60); do
  if ! kill -0 "$PID" 2>/dev/null; then
    echo "the server stopped; its log:" >&2
    cat "$OUT/server.log" >&2
    exit 1
  fi
  if grep -q "listening on" "$OUT/server.log" 2>/dev/null \
     && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
    log "up (pid $PID), log in $OUT/server.log"
    exit 0
  fi
  sleep 0.5
done
echo "the server did not answer on 127.0.0.1:443 in time; its log:" >&2
cat "$OUT/server.log" >&2
exit 1
