/*
 * Evaluates an arithmetic expression string to a double in two stages. A scan splits the text at
 * depth-zero operator characters into a flat list of operand and operator tokens, and replaces
 * each top-level parenthesized group with the number from a recursive evaluate call. Two folding
 * passes over that list then resolve the operators: the first handles tokens equal to
 * multiplyOp(), divideOp() or moduloOp(), and the second handles plusOp() and minusOp(), which
 * gives the first group higher precedence. The operator getters call StringDecryptor.decrypt every
 * time they run, so each comparison recomputes its value.
 */
package app.calc;

import security.strings.cipher.StringDecryptor;

public class ExpressionEvaluator {

    public static String divideOp() {
        return StringDecryptor.decrypt("ace568fa995f284cda8203de9ca0e1c7", "0fc67fc1d91dcdf5");
    }

    public static String strippedToken() {
        return StringDecryptor.decrypt("7c2a92d41d7ca3fea28223b2342f5a1f", "0fc67fc1d91dcdf5");
    }

    public static String moduloOp() {
        return StringDecryptor.decrypt("f27cbde2003cb3afe408db937c613908", "0fc67fc1d91dcdf5");
    }

    public static String plusOp() {
        return StringDecryptor.decrypt("06aaecc6b0160f8ae3e8089481b99c7d", "0fc67fc1d91dcdf5");
    }

    public static String minusOp() {
        return StringDecryptor.decrypt("110583b1c516ca3a2cbe1b0c62bf42f8", "0fc67fc1d91dcdf5");
    }

    public static String multiplyOp() {
        return StringDecryptor.decrypt("d9e09f88255382ab6960d196e394e765", "0fc67fc1d91dcdf5");
    }

    public static double evaluate(String input) {

        TokenList tokens = new TokenList();

        int start = 0;
        int mark = 0;
        // Every occurrence of strippedToken() is removed before scanning, so the byte positions
        // below index inputLite rather than the original input.
        String inputLite = input.replace(strippedToken(), "");

        byte[] byteString = inputLite.getBytes();

        for (int a = 0; a < byteString.length; a++) {
            // mark is the parenthesis depth; operators inside parentheses are skipped here and
            // handled by the recursive call. A sign in front of the first operand belongs to it.
            if (mark == 0 && a > 0 && (
                    byteString[a] == '+' ||
                            byteString[a] == '-' ||
                            byteString[a] == '*' ||
                            byteString[a] == '/' ||
                            byteString[a] == '%'
            )) {

                // A closing parenthesis already added the operand before this operator
                if (byteString[a - 1] != ')') {
                    Token operand = new Token();
                    operand.setValue(inputLite.substring(start, a));
                    tokens.add(operand);
                }
                Token operator = new Token();
                operator.setValue((char) byteString[a] + "");
                tokens.add(operator);
                // start moves past the operator, so the next operand substring begins at the
                // following character.
                start = a + 1;

            }

            // Check stack
            else if (byteString[a] == '(') {
                if (mark == 0) {
                    // Only the outermost opening parenthesis sets start, so nested parentheses
                    // stay inside the substring handed to the recursive call.
                    start = a + 1;
                }
                mark++;
            }
            else if (byteString[a] == ')') {
                mark--;
                if (mark == 0) {
                    Token group = new Token();
                    // The text between the outer parentheses is evaluated recursively and stored
                    // as a number string such as "5.0", which the folding passes parse back with
                    // Double.parseDouble.
                    group.setValue(evaluate(inputLite.substring(start, a)) + "");
                    tokens.add(group);
                    start = a + 1;
                }
            }

            // Check the last
            if (a == byteString.length - 1) {
                Token lastOperand = new Token();
                // Once the scan reaches the last byte, the text after the final operator or group
                // is added as the last operand.
                lastOperand.setValue(inputLite.substring(start, a + 1));
                tokens.add(lastOperand);
            }

        }

        // Evaluate
        // Check priority first
        for (int ps = 0; ps < 2; ps++) {

            // Each pass builds a new list: operands and unmatched operators are copied into it,
            // and matched operators fold into its last entry. For tokens 2, +, 3, *, 4, where the
            // star matches multiplyOp(), pass 0 leaves 2, +, 12.0 and pass 1 leaves 14.0.
            TokenList reduced = new TokenList();

            while (tokens.hasNext()) {

                Token token = tokens.next();
                Token previous = reduced.last();

                // The operator token is not copied. The previous value in reduced is replaced by
                // the result, and the right operand is consumed with next(). Folding left to right
                // makes "8-3-2" give 3.
                if (ps == 0){// First pass ----- Multiply operation
                    if (token.getValue().equals(multiplyOp())){
                        // The right operand is pulled from tokens with next(), so the loop resumes
                        // after it instead of copying it again.
                        previous.setValue(Double.parseDouble(previous.getValue()) * Double.parseDouble(tokens.next().getValue()) + "");
                    } else if (token.getValue().equals(divideOp())) {
                        previous.setValue(Double.parseDouble(previous.getValue()) / Double.parseDouble(tokens.next().getValue()) + "");
                    } else if (token.getValue().equals(moduloOp())) {
                        previous.setValue(Double.parseDouble(previous.getValue()) % Double.parseDouble(tokens.next().getValue()) + "");
                    } else {
                        // Add if it's not multiple
                        Token copy = new Token();
                        copy.setValue(token.getValue());
                        reduced.add(copy);
                    }
                } else { // Second pass -------- add / substract
                    if(token.getValue().equals(plusOp())) {
                        previous.setValue(Double.parseDouble(previous.getValue()) + Double.parseDouble(tokens.next().getValue()) + "");
                    } else if (token.getValue().equals(minusOp())) {
                        previous.setValue(Double.parseDouble(previous.getValue()) - Double.parseDouble(tokens.next().getValue()) + "");
                    } else {
                        Token copy = new Token();
                        copy.setValue(token.getValue());
                        reduced.add(copy);
                    }
                }
            }

            // Loop back
            tokens = reduced;
        }

        // After both passes the first remaining token holds the result.
        return Double.parseDouble(tokens.next().getValue());

    }

}
