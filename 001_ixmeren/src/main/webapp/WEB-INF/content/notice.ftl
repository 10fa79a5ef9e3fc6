<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>${title} - ${systemConfig.systemName}</title><script src="ajax.js"></script></head>
<body>
<#include "menu.ftl">
<h3>${title}</h3>
<p>${description}（邮件格式：${htmlFlag}）</p>
<form id="noticeForm" action="notice.action" onsubmit="return post(this, 'ajaxNotice');">
  <p>读者类型 <select name="redrTypeCode"><#list redrTypeList as t><option value="${t.code}">${t.name}</option></#list></select></p>
  <h4>通知</h4>
  <p>主题 <input name="subject" size="40"></p>
  <p>内容<br><textarea name="content" rows="6" cols="60"></textarea></p>
  <p><button type="submit">发送通知</button></p>
  <h4>催还</h4>
  <p>应还日期 <input name="beginDate" value="${beginDate!}" size="10"> 至 <input name="endDate" value="${endDate!}" size="10">
    <button type="button" onclick="post(this.form, 'ajaxBill');">发送催还</button></p>
</form>
</body></html>
