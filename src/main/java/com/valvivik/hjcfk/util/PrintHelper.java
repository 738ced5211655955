/*
 * Builds order receipts as GBK-encoded text and packs bitmaps into rows of printable pixel bytes.
 * Each printCode overload writes a fixed sequence into a ByteArrayOutputStream: slogan, separator
 * lines, order number and type, customer and delivery details, dish lines, note, kitchen contact
 * and a closing slogan. It then hands the bytes to WorkService's work thread as a CMD_WRITE
 * command inside a Bundle. thresholdToBWPic turns a Bitmap into one byte per pixel.
 * eachLinePixToBit packs such an array eight pixels per byte, prefixing every row with a header.
 */
package com.valvivik.hjcfk.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.order.model.OrderDish;
import com.valvivik.hjcfk.service.WorkService;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.lvrenyang.pos.ImageProcessing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class PrintHelper {
    public static final int PagerWidth = 384;

    /**
     * Each table maps a pixel value of 0 or 1 to either nothing or one bit of an output byte, with
     * weight 128 for table 7 down to 2 for table 1. The lowest bit needs no table, because the
     * pixel value itself is already 0 or 1.
     */
    private static int[] bitWeight7 = {0b0,0b10000000};
    private static int[] bitWeight6 = {0b0,0b01000000};
    private static int[] bitWeight5 = {0b0,0b00100000};
    private static int[] bitWeight4 = {0b0,0b00010000};

    private static int[] bitWeight3 = {0b0,0b00001000};
    private static int[] bitWeight2 = {0b0,0b00000100};
    private static int[] bitWeight1 = {0b0,0b00000010};

            /**
             * Receipt for an Order, with each text line encoded as GBK. Any IOException, including
             * an unsupported charset, is printed and nothing is sent to the work thread.
             */
            public static void  printCode(Order order) {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                try {

                    Bundle data = new Bundle();

                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write("".getBytes("GBK"));
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write("安心饭菜 邻里共享".getBytes("GBK"));
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});

                    baos.write("————————————————".getBytes("GBK"));
                    baos.write(new byte[] {});

                    // TextUtils.isEmpty is true for null as well as empty, so a missing ordinal
                    // prints as nothing instead of the text null.
                    String ordinal = ""+(TextUtils.isEmpty(order.getOrdinal())?"" :order.getOrdinal());
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    // Order number and type share one line separated by six spaces; concatenation
                    // turns a null type into the text null rather than throwing.
                    baos.write((""+ordinal+"      "+order.getOrderType()).getBytes("GBK"));//订单序号和类型
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});

                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write((""+order.getName()+" "+order.getPhone()).getBytes("GBK"));
                    baos.write(new byte[] {});
                    // Unlike the lines around it, the address is not converted by concatenation. A
                    // null address therefore throws a NullPointerException, which the IOException
                    // handler does not catch.
                    baos.write(order.getAddress().getBytes("GBK"));
                    baos.write(new byte[] {});
                    String mealDate = order.getSend_time();
                    baos.write((""+mealDate).getBytes("GBK"));
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});

                    baos.write("————————————————".getBytes("GBK"));
                    baos.write(new byte[] {});

                    baos.write(new byte[] {});
                    baos.write(new byte[] {});

                    //遍历菜品
                    List<OrderDish> dishLis = order.getDishs() ;
                    // A null or empty dish list skips this block. Only dishes whose food_num is
                    // non-empty are printed, as the name directly followed by the count with no
                    // separator.
                    if(dishLis!=null && dishLis.size()>0){

                        for(int i=0,isize = dishLis.size();i<isize;i++){
                            OrderDish dishItem = dishLis.get(i);
                            String dishName = "";
                            if(!TextUtils.isEmpty(dishItem.getFood_num()) ){

                                dishName = dishItem.getFood_name()+""+dishItem.getFood_num() ;
                                baos.write(dishName.getBytes("GBK"));
                                baos.write(new byte[] {});

                            }

                        }
                    }//菜品
                    baos.write(new byte[] {});

                    //备注信息
                    baos.write((""+order.getMessage()).getBytes("GBK"));
                    baos.write(new byte[] {});

                    baos.write(new byte[] {});

                    //厨房名称及电话
                    baos.write((""+order.getKitchen_name()).getBytes("GBK"));
                    baos.write(new byte[] {});
                    // The kitchen phone comes from SPCacheUtil rather than from the order.
                    baos.write((""+SPCacheUtil.getKitchenPhone()).getBytes("GBK"));
                    baos.write(new byte[] {});

                    baos.write(new byte[] {});
                    baos.write("————————————————".getBytes("GBK"));

                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write("家在哪里，胃最知道。".getBytes("GBK"));
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});

                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write("".getBytes("GBK"));
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});
                    baos.write(new byte[] {});

                    // The Bundle carries the encoded bytes under bytespara1, with 0 as intpara1
                    // and the byte count as intpara2. WorkService.workThread is read statically,
                    // so that thread must exist before printing.
                    data.putByteArray("bytespara1", baos.toByteArray());
                    data.putInt("intpara1", 0);
                    data.putInt("intpara2", baos.size());
                    WorkService.workThread.handleCmd(WorkService.CMD_WRITE,data);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

    /**
     * Receipt for an OrderDetail, with the same frame and hand-off as the Order version. It prints
     * serial number, meal way, user name and label, and a formatted phone with speed-delivery
     * text, and it places the customer message before the dish list instead of after it.
     */
    public static void printCode(OrderDetail order) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {

            Bundle data = new Bundle();

            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write("".getBytes("GBK"));
            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write("安心饭菜 邻里共享".getBytes("GBK"));
            baos.write(new byte[] {});
            baos.write(new byte[] {});

            baos.write("————————————————".getBytes("GBK"));
            baos.write(new byte[] {});

            String ordinal =""+ order.getSerialNumber();
            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write((""+ordinal+"      "+order.getMealWay()).getBytes("GBK"));//订单序号和类型
            baos.write(new byte[] {});
            baos.write(new byte[] {});

            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write((""+order.getUserName()+"  "+order.getUserLable(false)).getBytes("GBK"));
            baos.write(new byte[] {});

            baos.write(new byte[] {});
            baos.write(new byte[] {});
            // The phone number goes through TextUtil.getFormatPhoneNum2 and shares its line with
            // the speed-delivery text.
            baos.write((""+TextUtil.getFormatPhoneNum2(order.getUserPhoneNum())+" "+order.getSpeedDeliveryStr()).getBytes("GBK"));
            baos.write(new byte[] {});
            baos.write(order.getAddress().getBytes("GBK"));
            baos.write(new byte[] {});
            String mealDate = order.getSend_time();
            baos.write((""+mealDate).getBytes("GBK"));
            baos.write(new byte[] {});
            baos.write(new byte[] {});

            //备注信息
            String customMeals = "";
            if(!TextUtils.isEmpty(order.getTimely_dispatch_msg()) && order.getTimely_dispatch_msg().equals("")){
                customMeals ="定制菜品要求";
            }
            String message=order.getMessage();
            if(message.contains("")){
                customMeals=customMeals+message.replace("","");
                baos.write((""+customMeals).getBytes("GBK"));
            }else{
                baos.write((""+customMeals+order.getMessage()).getBytes("GBK"));
            }

            baos.write(new byte[] {});

            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write("————————————————".getBytes("GBK"));
            baos.write(new byte[] {});

            baos.write(new byte[] {});
            baos.write(new byte[] {});

            //遍历菜品
            List<OrderDetail.DishItem> dishLis = order.getDishes() ;
            // A null or empty list prints no dish lines, and dishes with an empty count are left
            // out.
            if(dishLis!=null && dishLis.size()>0){

                for(int i=0,isize = dishLis.size();i<isize;i++){
                    OrderDetail.DishItem dishItem = dishLis.get(i);
                    String dishName = "";

                    //控制称斤商品的打印， 1：菜品是全款类型  2：菜品是称斤类型
                    if(!TextUtils.isEmpty(dishItem.getDish_count()) ){

                        // getDish_id is compared without a null check, so a dish with a count but
                        // a null id throws a NullPointerException.
                        if(dishItem.getDish_id().equals("0")){ //称斤，不需要显示份数
                            dishName = dishItem.getDish_name();
                        }else {

                            dishName = dishItem.getDish_name() + "" + dishItem.getDish_count() ;
                        }
                        baos.write(dishName.getBytes("GBK"));
                        baos.write(new byte[] {});

                    }

                }
            }//菜品
            baos.write(new byte[] {});


            baos.write((""+order.getKitchen_name()).getBytes("GBK"));
            baos.write(new byte[] {});
            baos.write((""+SPCacheUtil.getKitchenPhone()).getBytes("GBK"));
            baos.write(new byte[] {});

            baos.write(new byte[] {});
            baos.write("————————————————".getBytes("GBK"));

            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write("一起吃，点回家吃饭。".getBytes("GBK"));
            baos.write(new byte[] {});
            baos.write(new byte[] {});

            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write("".getBytes("GBK"));
            baos.write(new byte[] {});
            baos.write(new byte[] {});
            baos.write(new byte[] {});

            data.putByteArray("bytespara1", baos.toByteArray());
            data.putInt("intpara1", 0);
            data.putInt("intpara2", baos.size());
            WorkService.workThread.handleCmd(WorkService.CMD_WRITE,data);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 二进制图像进行阀值转换为黑白图像数组
     *
     * @param mBitmap Bitmap原图位图
     */
    public static byte[] thresholdToBWPic(Bitmap mBitmap) {
        // Both arrays hold width times height entries. getPixels copies the whole bitmap with a
        // stride equal to its width, so row r starts at index r*width.
        int[] pixels = new int[mBitmap.getWidth() * mBitmap.getHeight()];
        byte[] data = new byte[mBitmap.getWidth() * mBitmap.getHeight()];
        mBitmap.getPixels(pixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // data is sized one byte per pixel, the shape eachLinePixToBit takes with nWidth set to
        // the bitmap width.
        ImageProcessing.format_K_threshold(pixels, mBitmap.getWidth(), mBitmap.getHeight(), data);
        return data;

    }

    /**
     * 整图的二值化 转换为BitmapData
     *
     * @param src    图像有效数据数组，每个byte代表像素点，取值范围仅限0或1
     * @param nWidth 图片的宽度，要求取值是8的整数倍
     *               Bitmap
     */
    public static byte[] eachLinePixToBit(byte[] src, int nWidth) {
        // Rows are counted in whole widths, so trailing pixels that do not fill a row are dropped;
        // an nWidth of zero throws ArithmeticException.
        int nHeight = src.length / nWidth;
        int nBytesPerLine = nWidth / 8;
        // Each row takes 8 header bytes plus nBytesPerLine pixel bytes. For nWidth 384,
        // nBytesPerLine is 48 and a row occupies 56 bytes, so 10 rows need 560.
        byte[] data = new byte[(nBytesPerLine+8)*nHeight];
        int k=0;
        for (int i = 0; i < nHeight; i++) {
            int offset = i*(nBytesPerLine+8);
            data[offset + 0] = (byte) 0x1D;
            data[offset + 1] = (byte) 0x76;
            data[offset + 2] = (byte) 0x30;
            data[offset + 3] = (byte) 0x00;
            // Bytes 4 and 5 hold the row's byte count as low byte then high byte: 48 gives 48 and
            // 0, and 300 would give 44 and 1.
            data[offset + 4] = (byte) (nBytesPerLine % 256);
            data[offset + 5] = (byte) (nBytesPerLine / 256);
            data[offset + 6] = 0x01;
            data[offset + 7] = 0x00;
            for (int j = 0; j < nBytesPerLine; j++) {
                // Eight consecutive pixels become one byte with the first pixel in the highest
                // bit. Pixels 1,0,1,0,0,0,0,1 give 128+32+1 = 161, stored as the signed byte -95.
                // Pixel values other than 0 or 1 index past the tables and throw
                // ArrayIndexOutOfBoundsException.
                data[offset + 8 + j] =(byte) (
                        bitWeight7[src[k]] +
                                bitWeight6[src[k+1]] +
                                bitWeight5[src[k+2]] +
                                bitWeight4[src[k+3]] +
                                bitWeight3[src[k+4]] +
                                bitWeight2[src[k+5]] +
                                bitWeight1[src[k+6]] +
                                (src[k + 7])
                );
                // k is never reset per row, so src is consumed continuously, and rows line up only
                // when nWidth is a multiple of 8 as the javadoc requires.
                k += 8;
            }
        }
        return data;
    }
}
