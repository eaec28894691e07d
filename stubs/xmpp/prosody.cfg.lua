-- Stand-in for the XMPP server: Debian's prosody on loopback, for the app's PushService.
-- Port and domain match xmppPort/xmppDomain in src/main/assets/app_config.properties.
-- Run (as root): mkdir -p /tmp/xmpp/data && prosody -F --config stubs/xmpp/prosody.cfg.lua
-- Add an account: prosodyctl --config stubs/xmpp/prosody.cfg.lua register USER localhost PASSWORD
-- (or in-band registration, XEP-0077, which is on).

pidfile = "/tmp/xmpp/prosody.pid"
data_path = "/tmp/xmpp/data"
run_as_root = true
interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
s2s_ports = { }
http_ports = { }
https_ports = { }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "register"; "offline"; "posix" }
modules_disabled = { "s2s" }
log = { info = "/tmp/xmpp/prosody.log" }
VirtualHost "localhost"
