-- Prosody config for the app's XMPP chat under test: plain TCP on 127.0.0.1:5222, no TLS, accounts
-- made by run.sh register. run.sh sets PROSODY_DATA (data, log and pid files) before starting.

local data = ENV_PROSODY_DATA or "/tmp/commonapp-prosody"

data_path = data
run_as_root = true
daemonize = false

modules_enabled = {
    "roster";
    "saslauth";
    "disco";
    "ping";
    "offline";
}
modules_disabled = { "s2s" }

c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
component_ports = { }

-- No certificate, so no STARTTLS: Smack's SecurityMode.ifpossible goes on over plain TCP.
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
storage = "internal"
certificates = data .. "/certs"

log = {
    { levels = { min = "info" }, to = "file", filename = data .. "/prosody.log" };
}

-- The app's XMPP domain: the config answer's im_domain, so peers are <userid>@localhost.
VirtualHost "localhost"

-- The laba hall: one room, laba@conference.localhost, made unlocked by the first join and gone
-- when the last user leaves.
Component "conference.localhost" "muc"
    muc_room_locking = false
    muc_room_default_public = true
