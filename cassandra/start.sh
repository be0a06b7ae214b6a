#!/usr/bin/env bash
# Starts the single-node Apache Cassandra 5.0.9 that the coin storage library uses, on
# 127.0.0.1:9042, waits until it accepts CQL clients, then applies the library's schema.
# Its data, log and pid live in cassandra/run (git-ignored). Stop it by its pid alone:
#   kill "$(cat cassandra/run/cassandra.pid)"
set -e
here=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$here")
run="$here/run"
mkdir -p "$run"

mvn -B -q -f "$here/pom.xml" dependency:build-classpath -Dmdep.outputFile="$run/server-cp.txt"
sed "s#DATA_DIR#$run#" "$here/cassandra.yaml" > "$run/cassandra.yaml"

jvm_args=(-Xms1g -Xmx1g -Djdk.attach.allowAttachSelf=true
    -Dcassandra.config="file://$run/cassandra.yaml" -Dcassandra-foreground=yes)
for m in java.base/java.lang java.base/java.lang.reflect java.base/java.io java.base/java.nio \
        java.base/java.util java.base/java.util.concurrent java.base/java.util.concurrent.atomic \
        java.base/java.math java.base/java.net java.base/sun.nio.ch java.base/jdk.internal.loader \
        java.base/jdk.internal.ref java.base/jdk.internal.reflect java.base/jdk.internal.math \
        java.base/jdk.internal.module java.base/jdk.internal.util.jar java.base/java.lang.module \
        jdk.management/com.sun.management.internal; do
    jvm_args+=(--add-opens "$m=ALL-UNNAMED")
done
for m in java.base/jdk.internal.misc java.base/jdk.internal.ref java.base/sun.nio.ch \
        java.management.rmi/com.sun.jmx.remote.internal.rmi java.rmi/sun.rmi.registry \
        java.rmi/sun.rmi.server java.sql/java.sql java.base/java.lang.ref jdk.unsupported/sun.misc; do
    jvm_args+=(--add-exports "$m=ALL-UNNAMED")
done

java "${jvm_args[@]}" -cp "$(cat "$run/server-cp.txt")" org.apache.cassandra.service.CassandraDaemon \
    > "$run/cassandra.log" 2>&1 &
pid=$!
echo "$pid" > "$run/cassandra.pid"

for _ in $(seq 1 180); do
    if grep -q "Starting listening for CQL clients" "$run/cassandra.log"; then
        break
    fi
    if ! kill -0 "$pid" 2>/dev/null; then
        tail -n 40 "$run/cassandra.log"
        echo "Cassandra exited during start" >&2
        exit 1
    fi
    sleep 1
done
grep -q "Starting listening for CQL clients" "$run/cassandra.log" || { echo "Cassandra did not start in time" >&2; exit 1; }

# cqlsh is not available here, so the driver applies the schema, one statement at a time.
mvn -B -q -f "$top/pom.xml" dependency:build-classpath -Dmdep.outputFile="$run/driver-cp.txt"
jshell --class-path "$(cat "$run/driver-cp.txt")" -R-Dschema="$top/src/main/resources/coin_schema.cql" - <<'JSHELL'
import com.datastax.driver.core.*;
Cluster cluster = Cluster.builder().addContactPoint("127.0.0.1").withPort(9042).build();
Session session = cluster.connect();
for (String cql : new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(System.getProperty("schema")))).split(";")) { if (!cql.isBlank()) session.execute(cql); }
cluster.close();
System.out.println("schema applied");
/exit
JSHELL
