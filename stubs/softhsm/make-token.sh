#!/usr/bin/env bash
# Stand-in for a smart card: makes a SoftHSM2 token in DIR (Debian softhsm2, opensc's pkcs11-tool, openssl).
#   stubs/softhsm/make-token.sh DIR
# Writes DIR/softhsm2.conf (use it with SOFTHSM2_CONF=DIR/softhsm2.conf) and DIR/tokens/, a token holding an
# RSA key pair and its certificate issued by a test CA (same CKA_ID and CKA_LABEL on all three objects), and
# beside it: signer.p12 (key + chain, password = user PIN), signer.pem, ca.pem and ca.crt (the CA certificate,
# PEM), ca.key (the CA's key, for stand-ins that issue certificates) and token.env (the values below).
# Settings by environment, defaults in brackets:
#   TOKEN_LABEL [test-token]  SO_PIN [12345678]  USER_PIN [123456]  KEY_LABEL [signer]  KEY_ID [01, hex]
#   KEY_BITS [2048]  SUBJECT [/C=TR/CN=Test Signer/serialNumber=12345678901]  EMPTY [0: 1 leaves the token empty; the files are made all the same]
set -euo pipefail
[ $# -eq 1 ] || { echo "usage: $0 DIR" >&2; exit 2; }
mkdir -p "$1"
dir="$(cd "$1" && pwd)"
TOKEN_LABEL="${TOKEN_LABEL:-test-token}"; SO_PIN="${SO_PIN:-12345678}"; USER_PIN="${USER_PIN:-123456}"
KEY_LABEL="${KEY_LABEL:-signer}"; KEY_ID="${KEY_ID:-01}"; KEY_BITS="${KEY_BITS:-2048}"
SUBJECT="${SUBJECT:-/C=TR/CN=Test Signer/serialNumber=12345678901}"; EMPTY="${EMPTY:-0}"
lib=""
for l in /usr/lib/softhsm/libsofthsm2.so /usr/lib/*-linux-gnu/softhsm/libsofthsm2.so; do
  [ -f "$l" ] && { lib="$l"; break; }
done
[ -n "$lib" ] || { echo "libsofthsm2.so not found: apt-get install softhsm2 opensc" >&2; exit 1; }

rm -rf "$dir/tokens"; mkdir -p "$dir/tokens"
cat > "$dir/softhsm2.conf" <<CONF
directories.tokendir = $dir/tokens
objectstore.backend = file
log.level = ERROR
slots.removable = false
CONF
export SOFTHSM2_CONF="$dir/softhsm2.conf"
softhsm2-util --init-token --free --label "$TOKEN_LABEL" --so-pin "$SO_PIN" --pin "$USER_PIN" >/dev/null

cat > "$dir/token.env" <<ENV
SOFTHSM2_CONF=$dir/softhsm2.conf
PKCS11_LIBRARY=$lib
TOKEN_LABEL=$TOKEN_LABEL
SO_PIN=$SO_PIN
USER_PIN=$USER_PIN
KEY_LABEL=$KEY_LABEL
KEY_ID=$KEY_ID
ENV

work="$dir/work"; rm -rf "$work"; mkdir -p "$work"
cat > "$work/ext.cnf" <<CNF
[test_ca]
basicConstraints = critical, CA:true
keyUsage = critical, keyCertSign, cRLSign
subjectKeyIdentifier = hash
[test_signer]
basicConstraints = critical, CA:false
keyUsage = critical, digitalSignature, nonRepudiation
subjectKeyIdentifier = hash
authorityKeyIdentifier = keyid
CNF
openssl req -x509 -newkey rsa:2048 -nodes -keyout "$dir/ca.key" -out "$dir/ca.pem" -days 3650 \
  -subj "/C=TR/O=Test/CN=Test CA" -extensions test_ca -config <(cat /etc/ssl/openssl.cnf "$work/ext.cnf") 2>/dev/null
cp "$dir/ca.pem" "$dir/ca.crt"
openssl genpkey -algorithm RSA -pkeyopt rsa_keygen_bits:"$KEY_BITS" -out "$work/key.pem" 2>/dev/null
openssl req -new -key "$work/key.pem" -subj "$SUBJECT" -out "$work/req.csr"
openssl x509 -req -in "$work/req.csr" -CA "$dir/ca.pem" -CAkey "$dir/ca.key" -set_serial "0x$(openssl rand -hex 8)" \
  -days 730 -extfile "$work/ext.cnf" -extensions test_signer -out "$dir/signer.pem" 2>/dev/null
openssl pkcs12 -export -inkey "$work/key.pem" -in "$dir/signer.pem" -certfile "$dir/ca.pem" -name "$KEY_LABEL" \
  -passout "pass:$USER_PIN" -out "$dir/signer.p12"
# private and public key objects, then the certificate, all under the same id and label
if [ "$EMPTY" != 1 ]; then
  softhsm2-util --import "$work/key.pem" --token "$TOKEN_LABEL" --label "$KEY_LABEL" --id "$KEY_ID" --pin "$USER_PIN" >/dev/null
  openssl x509 -in "$dir/signer.pem" -outform DER -out "$work/cert.der"
  pkcs11-tool --module "$lib" --token-label "$TOKEN_LABEL" --login --pin "$USER_PIN" \
    --write-object "$work/cert.der" --type cert --id "$KEY_ID" --label "$KEY_LABEL" >/dev/null
fi
rm -rf "$work"
echo "token '$TOKEN_LABEL' in $dir: SOFTHSM2_CONF=$dir/softhsm2.conf library=$lib user PIN=$USER_PIN SO PIN=$SO_PIN key label=$KEY_LABEL id=$KEY_ID"
