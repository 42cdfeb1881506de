/*
 * Holds a from/to pair plus a target name; the two-argument constructor reuses from as renameTo.
 */
package co.tallato

class CopyOperation {

    var from: String
    var to: String
    var renameTo = ""

    constructor(from: String, to: String){
        this.from = from
        this.to = to
        this.renameTo = from
    }

     constructor(from: String, to: String, renameTo: String){
        this.from = from
        this.to = to
        this.renameTo = renameTo
    }

}
