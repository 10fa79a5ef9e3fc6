<#if mailSendList??>
<p>共 ${totalCount} 件，第 ${pageNum} / ${pageCount} 页
<#if pageNum gt 1><a href="#" onclick="return search(document.getElementById('histForm'), ${pageNum - 1});">上一页</a></#if>
<#if pageNum lt pageCount><a href="#" onclick="return search(document.getElementById('histForm'), ${pageNum + 1});">下一页</a></#if></p>
<table border="1" cellspacing="0" cellpadding="3">
<tr><th>发送时间</th><th>证件号</th><th>姓名</th><th>邮箱</th><th>状态</th><th>原因</th><th>内容</th></tr>
<#list mailSendList as m><tr><td>${m.sendTime!}</td><td>${m.certId!}</td><td>${m.name!}</td><td>${m.email!}</td><td><#if m.sendState == "1">成功<#else>失败</#if></td><td>${m.errReason!}</td><td>${m.contentHtml!}</td></tr></#list>
</table>
</#if>
