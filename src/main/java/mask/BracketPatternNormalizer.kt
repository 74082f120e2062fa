package mask

/**
 *
 * Process pattern and ranges within brackets.
 *
 * Class uses string manipulation to process pattern:
 *
 * 1) split original pattern into chunks (one or more characters)
 * 2) split mixed character classes within []
 * 3) normalize character classes within [] (order chars)
 * 4) squash process chunks into new pattern
 *
 */
class BracketPatternNormalizer {

    /**
     * Throws [MaskParser.UnmatchedNotationException] when an unescaped bracket is opened again before it was closed.
     */
    fun validateBrackets(pattern: String) {
        // A backslash escapes only the next character, so a doubled backslash is a literal
        // backslash and escapes nothing.
        var escaped = false
        var isOpenSqBracket = false
        var isOpenFigBracket = false
        for (char in pattern.toCharArray()){
            if('\\' == char){
                escaped = !escaped
                continue
            }
            if('[' == char){
                if(isOpenSqBracket){
                    throw MaskParser.UnmatchedNotationException()
                }
                // An escaped '[' does not open a class, but it still throws if a class is already
                // open.
                isOpenSqBracket = !escaped
            }
            if(']' == char && !escaped){
                isOpenSqBracket = false
            }
            if('{' == char){
                if(isOpenFigBracket){
                    throw MaskParser.UnmatchedNotationException()
                }
                isOpenFigBracket = !escaped
            }
            if('}' == char && !escaped){
                isOpenFigBracket = false
            }
            escaped = false
        }
    }

    /**
     *
     * Splits square-bracket chunks that mix digits, letters and the - or _ symbols
     * into separate square-bracket chunks.
     *
     * Splitting handles following cases:
     * - letters a, A
     * - digits 0, 9
     * - symbols _-
     *
     * @return list of chunks with split square-bracket chunks
     */
    fun expandRanges(chunk: List<String>): List<String> {
        // For example, "[09aa]" becomes "[09]" and "[aa]". A new bracket starts whenever a digit,
        // letter or symbol meets a different kind already in the range.
        val expandedRanges = mutableListOf<String>()

        for (stringChunk in chunk){
            if(stringChunk.startsWith("[")){
                var range = ""
                for (char in stringChunk){
                    if(char == '['){
                        range += char
                        continue
                    }
                    // A ']' after a backslash is kept as content and does not close the range.
                    if(char == ']' && !range.endsWith("\\")){
                        range += char
                        expandedRanges.add(range)
                        break
                    }

                    if((char == '0' || char == '9') && (range.contains("A") ||
                                    range.contains("a") || range.contains("-")
                                    || range.contains("_"))){
                        expandedRanges.add("$range]")
                        range = "[$char"
                        continue
                    }

                    if((char == 'A' || char == 'a') && (range.contains("0") || range.contains("9")
                                    || range.contains("-") || range.contains("_"))){
                        expandedRanges.add("$range]")
                        range = "[$char"
                        continue
                    }

                    if((char == '-' || char == '_') && (range.contains("0") || range.contains("9")
                                    || range.contains("A") || range.contains("a"))){
                        expandedRanges.add("$range]")
                        range = "[$char"
                        continue
                    }
                    range += char
                }
            }else {
                expandedRanges.add(stringChunk)
            }
        }

        return expandedRanges
    }

    /**
     *
     * Split pattern structure into chunks of characters and square brackets with its ranges.
     */
    fun splitPattern(pattern: String): List<String> {
        // For example, "+1 [000] {-}" splits into "+1 ", "[000]", " " and "{-}". Each backslash
        // stays in the chunk with the character it escapes.
        var escaped = false

        var currentChunk = ""
        val chunks = mutableListOf<String>()
        for(char in pattern.toCharArray()){

            if('\\' == char && !escaped){ // escaped
                currentChunk += char
                escaped = true
                continue
            }

            if('[' == char && !escaped){
                if(currentChunk.isNotEmpty()){
                    chunks.add(currentChunk)
                }
                currentChunk = ""
            }else if('{' == char && !escaped){
                if(currentChunk.isNotEmpty()){
                    chunks.add(currentChunk)
                }
                currentChunk = ""
            }

            currentChunk += char

            if((']' == char && !escaped) || ('}' == char && !escaped)){
                chunks.add(currentChunk)
                currentChunk = ""
            }

            escaped = false
        }

        if(currentChunk.isNotEmpty()){
            chunks.add(currentChunk)
        }

        return chunks
    }

    fun normalize(formatString: String): String {
        // Splitting runs before normalizing, so each bracket holds only one kind of character when
        // it is sorted.
        validateBrackets(formatString)
        val splited = splitPattern(formatString)
        val expanded = expandRanges(splited)
        val normalizedChunks = normalizeCharacterClasses(expanded)
        return normalizedChunks.joinToString(separator = "")
    }

    /**
     *
     * Normalizes square brackets with characters inside:
     * orders the characters inside the brackets. Brackets without digits or letters
     * get their - and _ symbols ordered.
     *
     */
    fun normalizeCharacterClasses(expanded: List<String>): List<String>{
        val normalizedChunks = mutableListOf<String>()
        for (chunk in expanded){
            var normalizedChunk = chunk
            if(normalizedChunk.startsWith("[")){
                if(normalizedChunk.contains("0") || normalizedChunk.contains("9")){
                    // Sorted by character code, so "[90]" becomes "[09]".
                    normalizedChunk = "[" + normalizedChunk.replace("[", "").replace("]", "")
                        .toCharArray().sorted().joinToString(separator = "") + "]"
                }
                else if(normalizedChunk.contains("a") || normalizedChunk.contains("A")){
                    normalizedChunk = "[" + normalizedChunk.replace("[", "").replace("]", "")
                        .toCharArray().sorted().joinToString(separator = "") + "]"
                }else {
                    // Sorting plain codes would put '-' before '_'. Mapping '_' to 'A' and '-' to
                    // 'a' puts '_' first, so "[-_]" becomes "[_-]". Mapping back is safe here
                    // because this branch contains no letters.
                    normalizedChunk = "[" + normalizedChunk.replace("[", "").replace("]", "").replace("_", "A").replace("-", "a")
                        .toCharArray().sorted().joinToString(separator = "") + "]"
                    normalizedChunk = normalizedChunk.replace("A", "_").replace("a", "-")
                }
            }
            normalizedChunks.add(normalizedChunk)
        }
        return normalizedChunks
    }
}
