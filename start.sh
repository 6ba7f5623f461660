#!/usr/bin/env bash
# Builds the beacon, starts the stand-in server (stubs/RpcServer: account "ana",
# password "secreto", site key "demo-site", port 8090) and opens the MIDlet in
# MicroEmulator's phone window with the stand-in GPS replaying stubs/track.csv.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
java -cp "$cp" stubs.RpcServer 8090 ana secreto demo-site &
server=$!
trap 'kill $server' EXIT
java -Dgps.track=stubs/track.csv -cp "$cp" org.microemu.app.Main --usesystemclassloader \
  --propertiesjad src/main/jad/baliza.jad pba.baliza
