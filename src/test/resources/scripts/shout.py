def shout(s):
    return str(s).upper() + "!"
