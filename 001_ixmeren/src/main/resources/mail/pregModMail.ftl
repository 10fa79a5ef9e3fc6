<html><body>
<p>${name!}（${certId!}）${label("mail.greeting")}：</p>
<p>您的预约有变更。${remark!}</p>
<p>${libName!}</p>
<p>${label("mail.footer")}</p>
</body></html>
