<#macro books title list>
<h4>${title}</h4>
<table border="1" cellspacing="0" cellpadding="3">
<tr><th>${label("book.title")}</th><th>${label("book.author")}</th><th>${label("book.location")}</th><th>${label("book.callNo")}</th><th>${label("book.date")}</th></tr>
<#list list as b><tr><td>${b.title!}</td><td>${b.author!}</td><td>${b.locaName!}</td><td>${b.callNo!}</td><td>${b.serverDate!}</td></tr></#list>
</table>
</#macro>
<html><body>
<p>${name!}（${certId!}）${label("mail.greeting")}：</p>
<#if certExpire??><p>您的读者证将于 ${certExpire.serverDate!} 到期。</p></#if>
<#if guaranteeList??><p>您担保的读者的读者证即将到期：<#list guaranteeList as m>${m.remark!}（${m.serverDate!}）<#sep>、</#list></p></#if>
<#if guarantor??><p>您的担保人 ${guarantor.remark!} 的读者证将于 ${guarantor.serverDate!} 到期。</p></#if>
<#if dueList??><@books title="以下借阅即将到期，请按时归还（日期为应还日期）" list=dueList/></#if>
<#if overdueList??><@books title="以下借阅已超期，请尽快归还" list=overdueList/></#if>
<#if remindList??><@books title="催还通知：请尽快归还以下图书" list=remindList/></#if>
<#if pregArriList??><@books title="您预约的图书已到馆，请在保留期内取书（日期为保留截止日）" list=pregArriList/></#if>
<#if pregExpireList??><@books title="您预约到馆的图书保留期即将结束" list=pregExpireList/></#if>
<#if releExpireList??><@books title="您委托的图书保留期即将结束" list=releExpireList/></#if>
<#list ["opacList10", "opacList11", "opacList12", "opacList13", "opacList14", "opacList15", "opacList16", "opacList17"] as key>
<#if .vars[key]??><@books title="图书馆推荐" list=.vars[key]/></#if>
</#list>
<p>${libName!}</p>
<p>${label("mail.footer")}</p>
</body></html>
