(ns demo.upper) (defn upper [x] (.toUpperCase x))
