// Stand-in for the SMS gateway that sms/SmsRegisterTask calls: no SMS leaves this machine.
// GET /SmsApi/sendSms.action?phone=&msg=&type= keeps the message and answers {"successed": true}
// when both a phone and a text are given, {"successed": false} otherwise.
// GET /SmsApi/outbox?phone= answers the messages kept (for that phone, or all) as JSON, oldest first.
'use strict';
const http = require('http');

const port = Number(process.env.SMS_PORT || 1338);
const outbox = [];

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const q = url.searchParams;
  let body;
  if (url.pathname === '/SmsApi/sendSms.action') {
    const phone = q.get('phone') || '';
    const msg = q.get('msg') || '';
    const ok = phone.length > 0 && msg.length > 0;
    if (ok) {
      outbox.push({ phone, msg, type: q.get('type') || '', time: Date.now() });
      console.log(`sms to ${phone}: ${msg}`);
    }
    body = { successed: ok };
  } else if (url.pathname === '/SmsApi/outbox') {
    const phone = q.get('phone');
    body = outbox.filter((m) => !phone || m.phone === phone);
  } else {
    res.writeHead(404, { 'Content-Type': 'application/json' });
    res.end('{"successed":false}');
    return;
  }
  res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(body));
}).listen(port, '127.0.0.1', () => console.log(`sms gateway stand-in on 127.0.0.1:${port}`));
