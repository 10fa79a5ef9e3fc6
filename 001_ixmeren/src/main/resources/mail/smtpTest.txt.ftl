${label("mail.greeting")}！

这是一封SMTP测试邮件。收到此邮件，说明${systemConfig.systemName}的邮件服务器（${systemConfig.mailHost}）设置正确。

${label("mail.footer")}
