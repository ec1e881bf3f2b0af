#!/bin/bash
# Starts the stand-in shop API (ShopApi.java) on 127.0.0.1:80 and :443 unless something answers on :80 already.
# Makes run/server.p12 (its key, the test JVM's trust store) and run/hosts (the test JVM's hosts file) if missing.
cd "$(dirname "$0")" || exit 1
mkdir -p run
[ -f run/server.p12 ] || keytool -genkeypair -alias standin -keyalg EC -groupname secp256r1 -sigalg SHA256withECDSA \
	-validity 3650 -dname "CN=api.shop.example" \
	-ext "SAN=dns:api.shop.example,dns:api.merchant.example,dns:localhost,ip:127.0.0.1" \
	-storetype PKCS12 -keystore run/server.p12 -storepass changeit -keypass changeit || exit 1
{ cat hosts; echo "127.0.0.1 $(hostname)"; } > run/hosts
answers() { (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; }
answers && exit 0
nohup java ShopApi.java seed.json run/server.p12 > run/server.log 2>&1 &
echo $! > run/server.pid
for i in $(seq 60); do
	answers && exit 0
	kill -0 "$(cat run/server.pid)" 2>/dev/null || break
	sleep 0.5
done
echo "shop api stand-in did not start, see $(pwd)/run/server.log" >&2
exit 1
