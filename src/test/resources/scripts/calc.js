var notAFunction = 1;

function add1(x) {
  return x + 1;
}

function toJson(x) {
  return JSON.stringify({ value: x });
}
