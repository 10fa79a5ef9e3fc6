// Posts a form to an action method and shows the reply ({status, message}, message escaped).
function post(form, method, onSuccess) {
  var xhr = new XMLHttpRequest();
  xhr.open('POST', form.getAttribute('action').replace(/(\.action)?$/, '!' + method + '.action'));
  xhr.onload = function () {
    var reply;
    try { reply = JSON.parse(xhr.responseText); } catch (e) { location.href = 'login.action'; return; }
    if (reply.fieldErrors) {
      var errors = [];
      for (var f in reply.fieldErrors) errors.push(reply.fieldErrors[f].join(' '));
      alert(errors.join('\n'));
    } else if (reply.status === 'success' && onSuccess) {
      onSuccess(unescape(reply.message));
    } else {
      alert(unescape(reply.message));
    }
  };
  xhr.send(new FormData(form));
  return false;
}
