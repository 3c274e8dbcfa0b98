#!/usr/bin/env bash
# Self-signed certificate for the replacement servers (HTTPS on 443 and AMQPS on 5671), made at start when
# missing, with a PKCS12 key store (the server's HTTPS) and a trust store holding only this certificate (the
# app's test JVM: -Djavax.net.ssl.trustStore, see pom.xml; the server's AMQP client). Writes stubs/tls/out/.
set -euo pipefail
D=$(cd "$(dirname "$0")" && pwd)/out
mkdir -p "$D"
[ -f "$D/server.crt" ] && [ -f "$D/server.p12" ] && [ -f "$D/truststore.p12" ] && exit 0
# every host name the app uses or the server hands out (stubs/hosts maps them all to 127.0.0.1)
SAN="DNS:api.app.example,DNS:upload.app.example,DNS:api.media.example,DNS:test.backend.example"
SAN="$SAN,DNS:api.service.example,DNS:upload.service.example,DNS:localhost,IP:127.0.0.1"
openssl req -x509 -newkey rsa:2048 -nodes -sha256 -days 3650 -subj "/CN=app.example stub" \
  -addext "subjectAltName=$SAN" -keyout "$D/server.key" -out "$D/server.crt" 2>/dev/null
chmod 644 "$D/server.key"
openssl pkcs12 -export -name server -inkey "$D/server.key" -in "$D/server.crt" -out "$D/server.p12" -passout pass:changeit
rm -f "$D/truststore.p12"
keytool -importcert -noprompt -alias app-example-stub -file "$D/server.crt" \
  -keystore "$D/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null
echo "tls: made $D/server.crt"
