#!/usr/bin/env bash
# Starts what the app needs on this machine, ngircd on the port that Zappa.jad names and the
# app-store stand-in as the HTTP proxy, then runs the tests (./run.sh test) or opens the app in
# the MicroEmulator window (./run.sh). Both end when it ends.
set -eu
cd "$(dirname "$0")"
port=$(sed -n 's/^Zappa-Port: *//p' Zappa.jad | tr -d '\r')
store=18080
mkdir -p target
printf '[Global]\nName = irc.localhost\nListen = 127.0.0.1\nPorts = %s\n[Options]\nPAM = no\nDNS = no\nIdent = no\n' \
  "$port" > target/ngircd.conf
ngircd -n -f target/ngircd.conf > target/ngircd.log 2>&1 &
java stubs/appstore/AppStore.java $store &
trap 'kill $(jobs -p) 2>/dev/null' EXIT
proxy="-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$store"
if [ "${1:-}" = test ]; then
  mvn -B test -DargLine="-Djava.awt.headless=true $proxy"
else
  mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
  java $proxy -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main \
    --appclassloader system --quit unnamed.Zappa --propertiesjad Zappa.jad
fi
