// Stand-in for the app's socket.io backend (the maker's server, which can't be had): the events of
// BACKEND.md, answered from what the clients send, with all state in memory. A parent is the app;
// a kid is any socket.io client that emits `kid_pair` first (the stand-in's own small kid side).
// Listens on 127.0.0.1, port from PORT (0 or unset: a free port); first line out: `listening <port>`.
const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');

const parents = new Map(); // id -> {id, os, fcm, aaid, language, email, accept, history, credit, familyId, kidCode}
const families = new Map(); // id -> {id, name, ownerId, kid_code, parent_code, kids: [kid], parents: [id]}
const kids = new Map(); // id -> {id, name, familyId, isConnected, connectedAt, disconnectedAt, live, points}

const TEN_MINUTES = 10 * 60 * 1000;
const CHARS = 'ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789';

const live = (c) => c != null && c.score > Date.now();
function allCodes() {
  const codes = [];
  for (const p of parents.values()) if (p.kidCode) codes.push(p.kidCode.code);
  for (const f of families.values()) codes.push(f.kid_code.code, f.parent_code.code);
  return codes;
}
function newCode() {
  const used = allCodes();
  let code;
  do {
    code = '';
    for (let i = 0; i < 6; i++) code += CHARS[crypto.randomInt(CHARS.length)];
  } while (used.includes(code));
  return { code, score: Date.now() + TEN_MINUTES };
}

const active = (p) => p.history && p.credit >= 1;
const familyOf = (p) => (p.familyId ? families.get(p.familyId) : undefined);
const kidJson = (k) => ({
  id: k.id, name: k.name, isConnected: k.isConnected, connectedAt: k.connectedAt,
  disconnectedAt: k.disconnectedAt, live: k.live,
});
const familyJson = (f) => ({
  id: f.id, ownerId: f.ownerId, kid_code: f.kid_code, parent_code: f.parent_code,
  kids: f.kids.map(kidJson), parents: [...f.parents],
});
function meJson(p) {
  const f = familyOf(p);
  return {
    id: p.id, family: f ? f.name : '', os: p.os, fcm: p.fcm, language: p.language,
    email: p.email, accept: p.accept, history: p.history, credit: p.credit,
  };
}
// The kid of `kidId` when it is in the parent's family.
function kidOfFamily(p, kidId) {
  const k = kids.get(kidId);
  return k && k.familyId === p.familyId ? k : undefined;
}

const server = http.createServer();
const io = new Server(server);
const room = (parentId) => 'parent:' + parentId;
const toParent = (p, ev, ...args) => io.to(room(p.id)).emit(ev, ...args);
const toFamily = (f, ev, ...args) => io.to(f.parents.map(room)).emit(ev, ...args);

function newFamily(owner) {
  const id = crypto.randomUUID();
  const f = {
    // No codes yet (score 0) until a parent asks for them (family_kid_code / family_parent_code).
    id, name: 'family-' + id.slice(0, 8), ownerId: owner.id,
    kid_code: { code: '', score: 0 }, parent_code: { code: '', score: 0 }, kids: [], parents: [owner.id],
  };
  families.set(id, f);
  owner.familyId = id;
  owner.kidCode = null;
  return f;
}

io.on('connection', (socket) => {
  // The parent bound to this socket, or undefined; parent events of an unbound socket are ignored.
  const me = () => parents.get(socket.data.parentId);
  function bind(p) {
    if (socket.data.parentId) socket.leave(room(socket.data.parentId));
    socket.data.parentId = p.id;
    socket.join(room(p.id));
  }
  // Registers a parent event whose handler runs only with a bound parent.
  const onParent = (ev, fn) => socket.on(ev, (...args) => { const p = me(); if (p) fn(p, ...args); });

  socket.on('register_parent', (d) => {
    if (d == null || ['fcm', 'aaid', 'os', 'lang'].some((k) => d[k] == null)) {
      socket.emit('register_parent_err');
      return;
    }
    const p = {
      id: crypto.randomUUID(), os: String(d.os), fcm: String(d.fcm), aaid: String(d.aaid),
      language: String(d.lang), email: '', accept: false, history: false, credit: 0,
      familyId: null, kidCode: null,
    };
    parents.set(p.id, p);
    bind(p);
    socket.emit('register_parent_done', { id: p.id, os: p.os, fcm: p.fcm, aaid: p.aaid, language: p.language });
  });

  socket.on('login_parent', (id) => {
    const p = parents.get(id);
    if (!p) {
      socket.emit('login_parent_err', 404);
      return;
    }
    bind(p);
    const res = { history_active: active(p), me: meJson(p) };
    if (live(p.kidCode)) res.kid_code = p.kidCode;
    const f = familyOf(p);
    if (f) res.family = familyJson(f);
    socket.emit('login_parent_done', res);
  });

  for (const field of ['os', 'fcm', 'aaid']) {
    onParent(field + '_parent_update', (p, value) => {
      p[field] = value;
      socket.emit(field + '_parent_update_done', value);
    });
  }

  onParent('email_update', (p, email, accept) => {
    email = String(email);
    if (email.length > 200) return socket.emit('email_too_long');
    for (const o of parents.values()) {
      if (o !== p && email !== '' && o.email === email) return socket.emit('email_taken');
    }
    p.email = email;
    const res = { email };
    if (accept === true) res.accept = p.accept = true;
    socket.emit('email_update_done', res);
  });

  onParent('parent_kid_code', (p) => {
    if (familyOf(p)) return socket.emit('parent_kid_code_err');
    p.kidCode = newCode();
    socket.emit('parent_kid_code_done', p.kidCode);
  });

  onParent('code_parent_to_family', (p, code) => {
    const f = [...families.values()].find((x) => x.parent_code.code === code && live(x.parent_code));
    if (!f) return socket.emit('code_parent_err', 404);
    const old = familyOf(p);
    if (old && old !== f) old.parents = old.parents.filter((id) => id !== p.id);
    if (!f.parents.includes(p.id)) f.parents.push(p.id);
    p.familyId = f.id;
    p.kidCode = null;
    socket.emit('parent_family_new', { history_active: active(p), me: meJson(p), family: familyJson(f) });
    io.to(f.parents.filter((id) => id !== p.id).map(room)).emit('parent_family_join', p.id);
  });

  for (const kind of ['kid', 'parent']) {
    onParent('family_' + kind + '_code', (p) => {
      const f = familyOf(p);
      if (!f) return socket.emit('family_' + kind + '_code_err');
      f[kind + '_code'] = newCode();
      socket.emit('family_' + kind + '_code_done', f[kind + '_code']);
    });
  }

  onParent('kid_name_update', (p, kidId, name) => {
    const k = kidOfFamily(p, kidId);
    if (!k) return;
    k.name = String(name);
    toFamily(familyOf(p), 'kid_name_update_done', { kidId: k.id, name: k.name });
  });

  onParent('kid_remove', (p, kidId) => {
    const k = kidOfFamily(p, kidId);
    if (!k) return;
    const f = familyOf(p);
    f.kids = f.kids.filter((x) => x !== k);
    kids.delete(k.id);
    toFamily(f, 'kid_remove_done', k.id);
    if (f.kids.length === 0) {
      toFamily(f, 'parent_family_removed');
      for (const id of f.parents) parents.get(id).familyId = null;
      families.delete(f.id);
    }
  });

  onParent('get_kid_history', (p, kidId, from, to) => {
    const k = kidOfFamily(p, kidId);
    if (!k) return;
    const history = k.points.filter((pt) => from <= pt.t && pt.t < to);
    socket.emit('get_kid_history_done', { kidId: k.id, history, log: Date.now(), from, to });
  });

  onParent('parent_history_toggle', (p, on) => {
    p.history = on === true;
    const a = active(p);
    socket.emit('parent_history_toggle_res', { h: p.history, a });
    socket.emit('parent_history_toggle_done', p.history);
    socket.to(room(p.id)).emit('parent_history_active', a);
  });

  onParent('parent_watched_rewarded', (p, amount) => {
    const wasActive = active(p);
    p.credit += Math.trunc(Number(amount)) || 0;
    toParent(p, 'parent_credit_sync', p.credit);
    if (!wasActive && active(p)) toParent(p, 'parent_history_active', true);
  });

  // Kid side: after kid_pair this socket is that kid.
  const myKid = () => kids.get(socket.data.kidId);

  socket.on('kid_pair', (code, name) => {
    const owner = [...parents.values()].find((p) => p.kidCode && p.kidCode.code === code && live(p.kidCode));
    const joined = owner ? null : [...families.values()].find((f) => f.kid_code.code === code && live(f.kid_code));
    if (!owner && !joined) return socket.emit('kid_pair_err', 404);
    const f = owner ? newFamily(owner) : joined;
    const k = {
      id: crypto.randomUUID(), name: String(name), familyId: f.id, isConnected: true,
      connectedAt: Date.now(), disconnectedAt: 0,
      live: { per_location: false, gps: false, last: { lo: 0, la: 0, t: 0 } }, points: [],
    };
    kids.set(k.id, k);
    f.kids.push(k);
    socket.data.kidId = k.id;
    if (owner) toParent(owner, 'parent_family_new', { history_active: active(owner), me: meJson(owner), family: familyJson(f) });
    else toFamily(f, 'parent_new_kid', kidJson(k));
    socket.emit('kid_pair_done', k.id);
    toFamily(f, 'kid_connected', { kidId: k.id, per_location: k.live.per_location, gps: k.live.gps, connectedAt: k.connectedAt });
  });

  socket.on('kid_location', (d) => {
    const k = myKid();
    if (!k || d == null) return;
    const pt = { lo: Number(d.lo), la: Number(d.la), t: Math.trunc(Number(d.t)) };
    k.points.push(pt);
    k.live.last = pt;
    toFamily(families.get(k.familyId), 'location_kid_live', { kidId: k.id, data: pt });
  });

  socket.on('kid_state', (d) => {
    const k = myKid();
    if (!k || d == null) return;
    const f = families.get(k.familyId);
    if (typeof d.per_location === 'boolean' && d.per_location !== k.live.per_location) {
      k.live.per_location = d.per_location;
      toFamily(f, 'kid_location_permission_changed', { kidId: k.id, per_location: d.per_location });
    }
    if (typeof d.gps === 'boolean' && d.gps !== k.live.gps) {
      k.live.gps = d.gps;
      toFamily(f, 'kid_gps_changed', { kidId: k.id, gps: d.gps });
    }
  });

  socket.on('disconnect', () => {
    const k = myKid();
    if (!k) return;
    k.isConnected = false;
    k.disconnectedAt = Date.now();
    toFamily(families.get(k.familyId), 'kid_disconnected', { kidId: k.id, disconnectedAt: k.disconnectedAt });
  });
});

server.listen(Number(process.env.PORT) || 0, '127.0.0.1', () => {
  console.log('listening ' + server.address().port);
});
