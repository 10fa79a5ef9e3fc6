${name!}（${certId!}）${label("mail.greeting")}：

您预约的图书已到馆，请在保留期内取书。${remark!}

${libName!}
${label("mail.footer")}
