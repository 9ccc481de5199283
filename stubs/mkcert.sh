#!/bin/sh
# Stand-in TLS identity for the stub server (not any real site's certificate).
# Usage: mkcert.sh OUTDIR -> OUTDIR/server.p12 (key+cert) and OUTDIR/trust.p12 (cert as trusted entry),
# both PKCS12 with password "changeit". The SAN lists every name in stubs/hosts plus ip:127.0.0.1.
# Does nothing when both files are already newer than stubs/hosts and this script.
set -eu
[ $# -eq 1 ] || { echo "usage: $0 OUTDIR" >&2; exit 2; }
dir=$(cd "$(dirname "$0")" && pwd)
hosts="$dir/hosts"
out=$1
if [ -f "$out/server.p12" ] && [ -f "$out/trust.p12" ] &&
   [ "$out/server.p12" -nt "$hosts" ] && [ "$out/server.p12" -nt "$0" ]; then
    exit 0
fi
san=$(sed 's/#.*//' "$hosts" | awk '{ for (i = 2; i <= NF; i++) print $i }' | sort -u |
      awk '{ printf "dns:%s,", $0 } END { printf "ip:127.0.0.1" }')
mkdir -p "$out"
tmp=$(mktemp -d "$out/.mkcert.XXXXXX")
trap 'rm -rf "$tmp"' EXIT
run() { "$@" >"$tmp/log" 2>&1 || { cat "$tmp/log" >&2; exit 1; }; }
run keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -startdate -1d \
    -dname "CN=simplebox-stubs" -ext "SAN=$san" -ext EKU=serverAuth \
    -keystore "$tmp/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
run keytool -exportcert -rfc -alias server -file "$tmp/server.pem" \
    -keystore "$tmp/server.p12" -storetype PKCS12 -storepass changeit
# Certificate stored unencrypted and without MAC, so the JVM can read the trust store with or without
# -Djavax.net.ssl.trustStorePassword (a password-protected one reads as empty without it).
run keytool -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -J-Dkeystore.pkcs12.macAlgorithm=NONE \
    -importcert -noprompt -alias server -file "$tmp/server.pem" \
    -keystore "$tmp/trust.p12" -storetype PKCS12 -storepass changeit
mv -f "$tmp/trust.p12" "$out/trust.p12"
mv -f "$tmp/server.p12" "$out/server.p12"
