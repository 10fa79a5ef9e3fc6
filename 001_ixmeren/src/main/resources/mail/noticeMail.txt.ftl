<#macro books title list>
${title}：
<#list list as b>  《${b.title!}》 ${b.author!} ${b.locaName!} ${b.callNo!} ${b.serverDate!}
</#list>
</#macro>
${name!}（${certId!}）${label("mail.greeting")}：
<#if certExpire??>您的读者证将于 ${certExpire.serverDate!} 到期。
</#if>
<#if guaranteeList??>您担保的读者的读者证即将到期：<#list guaranteeList as m>${m.remark!}（${m.serverDate!}）<#sep>、</#list>
</#if>
<#if guarantor??>您的担保人 ${guarantor.remark!} 的读者证将于 ${guarantor.serverDate!} 到期。
</#if>
<#if dueList??><@books title="以下借阅即将到期，请按时归还（日期为应还日期）" list=dueList/></#if>
<#if overdueList??><@books title="以下借阅已超期，请尽快归还" list=overdueList/></#if>
<#if remindList??><@books title="催还通知：请尽快归还以下图书" list=remindList/></#if>
<#if pregArriList??><@books title="您预约的图书已到馆，请在保留期内取书（日期为保留截止日）" list=pregArriList/></#if>
<#if pregExpireList??><@books title="您预约到馆的图书保留期即将结束" list=pregExpireList/></#if>
<#if releExpireList??><@books title="您委托的图书保留期即将结束" list=releExpireList/></#if>
<#list ["opacList10", "opacList11", "opacList12", "opacList13", "opacList14", "opacList15", "opacList16", "opacList17"] as key>
<#if .vars[key]??><@books title="图书馆推荐" list=.vars[key]/></#if>
</#list>

${libName!}
${label("mail.footer")}
