/*
 * Event object carrying a type string and, optionally, a Message describing one cart change: the
 * good, its format, an operation string and a position.
 */
package util;

public class EventCartMessage {
    private String type;
    private Message message;

    /**
     * Type-only event; getMessage returns null for events built this way.
     */
    public EventCartMessage(String type) {
        this.type = type;
    }

    public EventCartMessage(String type, Message message) {
        this.message = message;
        this.type = type;
    }

    public Message getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }


    public static class Message {
        private String goodId;
        private String formatId;
        private String cartOperation;//购物车操作类型

        /**
         * An int, so it reads 0 until setPosition is called.
         */
        private int position;


        public String getGoodId() {
            return goodId;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        public String getFormatId() {
            return formatId;
        }

        public void setFormatId(String formatId) {
            this.formatId = formatId;
        }

        public String getCartOperation() {
            return cartOperation;
        }

        public void setCartOperation(String cartOperation) {
            this.cartOperation = cartOperation;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }


}
