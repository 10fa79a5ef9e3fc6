<html><body>
<p>${name!}（${certId!}）${label("mail.greeting")}：</p>
<p>您预约的图书已到馆，请在保留期内取书。${remark!}</p>
<p>${libName!}</p>
<p>${label("mail.footer")}</p>
</body></html>
