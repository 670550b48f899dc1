#!/usr/bin/env bash
# Starts the host server (PowerNukkit from Maven Central) in ./server with the built plug-in loaded.
# Type `stop` on its console to end it.
set -e
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
mvn -q -B dependency:copy-dependencies -DincludeScope=provided -DoutputDirectory=server/lib
mkdir -p server/plugins
cp target/IronLib-*.jar server/plugins/IronLib.jar
cd server
[ -f server.properties ] || printf 'server-ip=127.0.0.1\nserver-port=19132\n' > server.properties
exec java --add-opens java.base/java.lang=ALL-UNNAMED -cp "lib/*" cn.nukkit.Nukkit --language eng
