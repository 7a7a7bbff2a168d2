class Greeter
  def hello(who)
    "hello #{who}"
  end
end

Greeter.new
