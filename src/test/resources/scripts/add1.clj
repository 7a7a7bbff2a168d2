(ns demo.core)

(defn add1 [x] (+ x 1))
