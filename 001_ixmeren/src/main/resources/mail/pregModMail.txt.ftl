${name!}（${certId!}）${label("mail.greeting")}：

您的预约有变更。${remark!}

${libName!}
${label("mail.footer")}
