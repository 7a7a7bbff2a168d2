class Greeter {
  int calls = 0

  String hello(String who) { calls++; "hello " + who }

  String fail(String why) { calls++; throw new IllegalStateException(why) }

  int calls(String ignored) { calls }

  def add1(x) { x + 1 }

  int twice(int i) { i * 2 }
}
