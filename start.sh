#!/usr/bin/env bash
# Starts the stand-in server as its own process, then the app under Robolectric against it.
set -e
cd "$(dirname "$0")"
port=${PORT:-8090}
cp=$(mktemp)
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$cp" -Dmdep.includeArtifactIds=gson > /dev/null 2>&1
gson=$(cat "$cp")
java -cp "$gson" stubs/server/com/pelvera/stub/StubServer.java "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 100); do (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.2; done
out=$(mktemp)
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstub.base=http://127.0.0.1:$port -Dstart.out="$out" > "$out.log" 2>&1 || { cat "$out.log"; exit 1; }
cat "$out"
