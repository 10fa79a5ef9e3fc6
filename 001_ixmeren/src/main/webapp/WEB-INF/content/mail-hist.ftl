<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>${title} - ${systemConfig.systemName}</title><script src="ajax.js"></script>
<script>
function search(form, page) {
  form.pageNum.value = page;
  var xhr = new XMLHttpRequest();
  xhr.open('POST', 'mail-hist!ajaxSearch.action');
  xhr.onload = function () { document.getElementById('result').innerHTML = xhr.responseText; };
  xhr.send(new FormData(form));
  return false;
}
</script></head>
<body>
<#include "menu.ftl">
<h3>${title}</h3>
<p>${description}</p>
<h4>最近七天</h4>
<table border="1" cellspacing="0" cellpadding="3"><tr><th>日期</th><th>发送成功</th><th>发送失败</th></tr>
<#list mailSendCountList![] as c><tr><td>${c.tjQujian}</td><td>${c.sendYes}</td><td>${c.sendNo}</td></tr></#list>
</table>
<form id="histForm" action="mail-hist.action" onsubmit="return search(this, 1);">
  <input type="hidden" name="pageNum" value="1">
  <p>日期 <input name="beginDate" value="${beginDate!}" size="10"> 至 <input name="endDate" value="${endDate!}" size="10">
    姓名 <input name="name" size="8"> 证件号 <input name="certId" size="10"> 邮箱 <input name="email">
    状态 <select name="sendState"><option value="">全部</option><option value="1">成功</option><option value="0">失败</option></select></p>
  <p><button type="submit">查询</button>
    <button type="button" onclick="post(this.form, 'ajaxCountHist');">统计</button>
    <button type="button" onclick="if (confirm('删除该期间的履历？')) post(this.form, 'ajaxDelHist');">删除</button></p>
</form>
<div id="result"></div>
</body></html>
