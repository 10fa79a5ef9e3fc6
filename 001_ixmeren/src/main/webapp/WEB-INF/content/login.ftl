<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>登录 - 图书馆邮件服务器</title><script src="ajax.js"></script></head>
<body>
<h3>图书馆邮件服务器</h3>
<form id="loginForm" action="login.action" onsubmit="return post(this, 'ajaxLogin', function (url) { location.href = url; });">
  <p>工号 <input name="wkrNo"></p>
  <p>密码 <input name="password" type="password"></p>
  <p><button type="submit">登录</button></p>
</form>
</body></html>
