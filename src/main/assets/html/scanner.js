// Page side of the scanner bridge: every action is an internal://iframe/ URL holding
// {"action": ..., "success": <function called with the reply>, "args": {...}}.
function call(action, success, args) {
	var frame = document.createElement('iframe');
	frame.style.display = 'none';
	frame.src = 'internal://iframe/' + encodeURIComponent(JSON.stringify({action: action, success: success, args: args}));
	document.body.appendChild(frame);
}

function done(reply) {
}

function alertbox(button, title, message) {
	call('alert', 'done', {button_1: button, title: title, message: message});
}

function loadfield(name, success) {
	call('loadfield', success, {fieldname: name});
}

function showLastCode(reply) {
	if (reply.fieldvalue)
		document.getElementById('lastcode').innerHTML = reply.fieldvalue;
}

function startScan() {
	call('obronex_showcamera', 'onScan', {x: '20', y: '120', width: '280', height: '210'});
}

// Called for each camera frame ({hit, timestamp}) and each scanner event ({event, code}).
function onScan(reply) {
	if (reply.hit)
		document.getElementById('lamp').innerHTML = reply.hit == '100' ? TEXT.lit : TEXT.dark;
	else if (reply.event == 'foundcode') {
		document.getElementById('status').innerHTML = TEXT.found + reply.code;
		call('savefield', 'done', {fieldname: 'lastcode', fieldvalue: reply.code});
		call('obronex_stopcamera', 'done', {});
		alertbox('OK', TEXT.title, TEXT.found + reply.code);
	}
	else if (reply.event)
		document.getElementById('status').innerHTML = TEXT[reply.event];
}
